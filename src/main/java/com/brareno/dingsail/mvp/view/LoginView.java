/*
 * Joins the verification-code and role-login callbacks and adds a responseLogin overload that
 * carries the Login with the mobile, password and isPassword values.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Login;

public interface LoginView extends VerificationCodeView, LoginRoleView {
    @Override
    void responseLoginError(Throwable throwable);
    void responseLogin(Login login, String mobile, String password, boolean isPassword);
}
