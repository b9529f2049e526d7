/*
 * Callbacks for a login that yields a User, or the error that stopped it.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface LoginRoleView extends Presenter.View {
    void responseLogin(User user);
    void responseLoginError(Throwable throwable);
}
