/*
 * Wraps the callback-based JMessageClient login in an RxJava Observable so it can be chained after
 * the app's own login requests. Subscribing starts the IM login with the user's IM account and
 * password. The callback then emits the same User on success, or an expired-session ApiError on
 * failure.
 */
package com.brareno.dingsail.mvp.presenter;

import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class IMLoginHelper {

    /**
     * Nothing runs until subscription, and each subscription starts its own IM login.
     */
    static Observable<User> login(User user) {
        return Observable.create(new LoginImSubscribe(user));
    }

    private static class LoginImSubscribe implements ObservableOnSubscribe<User> {

        private final User mUser;

        LoginImSubscribe(User user) {
            mUser = user;
        }

        @Override
        public void subscribe(ObservableEmitter<User> e) throws Exception {
            JMessageClient.login(mUser.getImAccount(), mUser.getImPassword(), new ImLoginCallback(mUser, e));
        }
    }

    private static class ImLoginCallback extends BasicCallback {

        private final User mUser;
        private final ObservableEmitter<User> mEmitter;

        private ImLoginCallback(User user, ObservableEmitter<User> e) {
            mUser = user;
            mEmitter = e;
        }

        @Override
        public void gotResult(int responseCode, String loginDesc) {
            // Only code 0 counts as success. No onComplete is emitted, so downstream sees a single
            // item and no completion.
            if (responseCode == 0) {
                Log.e("Application", "IM Login Success: " + loginDesc);
                mEmitter.onNext(mUser);
            } else {
                Log.e("Application", "IM Login Error: " + loginDesc);
                // Every non-zero code maps to the same expired error, whatever loginDesc says.
                mEmitter.onError(ApiError.expiredError());
            }
        }
    }
}
