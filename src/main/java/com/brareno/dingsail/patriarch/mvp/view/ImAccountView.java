/*
 * View contract extending Presenter.View whose single callback receives an ImAccount.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.patriarch.mvp.model.ImAccount;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

public interface ImAccountView extends Presenter.View {

    void imAccount(ImAccount account);
}
