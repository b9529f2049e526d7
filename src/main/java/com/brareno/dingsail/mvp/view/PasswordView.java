/*
 * Callbacks for a password flow and the login that follows: user types, verification codes, code
 * checks, the password change and login. It repeats LoginRoleView's two methods and LoginView's
 * extra responseLogin without extending either type, so an implementation is not assignable to
 * those types.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface PasswordView extends Presenter.View {
    void responseUserType(List<String> types);
    void responseVerificationCode(VerificationCode verificationCode);
    void responseSendVerificationCode(boolean next);
    void responseCheckVerificationCode();
    void responseChangePassword(Login login, boolean changePassword);
    void responseChangePasswordFailure(boolean isUpdate, Throwable throwable);
    void responseCheckVerificationCodeFailure(Throwable throwable);
    void responseLogin(Login login, String mobile, String password, boolean isPassword);
    void responseLoginError(Throwable throwable); 
    void responseLogin(User user);
}
