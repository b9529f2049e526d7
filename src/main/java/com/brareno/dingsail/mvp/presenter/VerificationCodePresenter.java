/*
 * Requests a verification code and sends a phone code for any view extending VerificationCodeView.
 * The type parameter lets subtypes such as LoginView reuse this presenter together with their own
 * methods. Both requests start on a new thread and report on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.VerificationCodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerificationCodePresenter<V extends VerificationCodeView> extends Presenter<V> {

    public VerificationCodePresenter(V view) {
        super(view);
    }

    /**
     * The position of subscribeOn in the chain does not matter, so the request still starts on a
     * new thread; failure calls responseVerificationCode(null).
     */
    public void getVerificationCode() {
        Server.api().getVerificationCode()
                .map(defaultHandMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(viewConsumer(VerificationCodeView::responseVerificationCode),
                        viewConsumer((view, throwable) -> view.responseVerificationCode(null)));
    }

    /**
     * The view gets responsePhoneCode(true) on success and responsePhoneCode(false) on any error,
     * including an ApiError.
     */
    public void phoneCode(String mobile) {
        Server.api().getPhoneCode(mobile)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return true;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(VerificationCodeView::responsePhoneCode),
                        viewConsumer((view, throwable) -> view.responsePhoneCode(false)));
    }

}
