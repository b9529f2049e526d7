/*
 * Saves eye-related settings for the current user and tells an EyeView whether the server accepted
 * them. Both methods send the stored token and throw an ApiError for an unsuccessful result. They
 * run the request on a new thread and report on the main thread through responseEye or
 * responseFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.EyeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EyePresenter extends Presenter<EyeView> {

    public EyePresenter(EyeView eyeView) {
        super(eyeView);
    }

    @SuppressLint("CheckResult")
    public void saveEye(String eye, boolean isRight) {
        (isRight ? Server.api().rightEye(UserManager.getInstance().getToken(), eye)
                : Server.api().leftEye(UserManager.getInstance().getToken(), eye)).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            return result;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseEye()),
                        viewConsumer(EyeView::responseFailure));
    }

    @SuppressLint("CheckResult")
    public void saveEyeCare(int count, int interval) {

        // Both numbers are sent as decimal strings; for example, count 3 and interval 20 become
        // "3" and "20". Success reaches the same responseEye callback as saveEye.
        Server.api().eyeCare(UserManager.getInstance().getToken(), String.valueOf(count),
                String.valueOf(interval)).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            return result;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseEye()),
                        viewConsumer(EyeView::responseFailure));
    }
}
