/*
 * Callbacks for a payment request: the PayResult on success, or the throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.PayResult;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface PayView extends Presenter.View {
    void responseSuccess(PayResult payResult);
    void responseFailure(Throwable throwable);
}
