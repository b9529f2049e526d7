/*
 * Updates the signed-in user's profile and fetches the unread count. update chains two requests:
 * the profile update, then a fresh user fetch whose result is stored in UserManager before the
 * view sees it, so the cached user matches the server. noReadCount also clears the local unread
 * count of the "admin" single conversation once the server call succeeds. Both methods start on a
 * new thread and deliver on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import cn.jpush.im.android.api.model.Conversation;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.UpdateUserView;
import com.brareno.util.$;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UpdateUserPresenter extends Presenter<UpdateUserView> {

    /**
     * Key names for profile fields; update sends whatever keys the map holds, adding only token.
     */
    public static final String KEY_AGE = "age";
    public static final String KEY_AVATAR = "icon";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SEX = "sex";
    public static final String KEY_SIGN = "sign";

    public UpdateUserPresenter(UpdateUserView view) {
        super(view);
    }

    public void update(Map<String, String> info) {
        // The caller's map is changed in place, so it must be mutable, and any existing "token"
        // entry is replaced.
        info.put("token", $.nonNullString(UserManager.getInstance().getToken()));
        Server.api().update(info)
                .flatMap(updateResult -> {
                    // A failed update ends the chain through Observable.error, so getUserInfo is
                    // never called and the failure callback runs.
                    if (!updateResult.isSuccessful()) return Observable.error(ApiError.fromResult(updateResult));
                    return Server.api().getUserInfo(UserManager.getInstance().getToken());
                }).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            UserManager.getInstance().setUser(result.getData());
            return result.getData();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(UpdateUserView::responseUpdateUser),
                viewConsumer(UpdateUserView::responseUpdateUserFailure));
    }

    public void noReadCount() {
        Server.api().noReadCount(UserManager.getInstance().getToken()).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            Conversation.createSingleConversation("admin").resetUnreadCount();
            return result.getData();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(UpdateUserView::responseNoReadCount),
                viewConsumer(UpdateUserView::responseUpdateUserFailure));
    }
}
