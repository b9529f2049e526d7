/*
 * Callbacks giving a view a VerificationCode object or a boolean phone-code result; no failure
 * callback exists.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface VerificationCodeView extends Presenter.View {
    void responseVerificationCode(VerificationCode verificationCode);

    void responsePhoneCode(boolean phoneCode);
}
