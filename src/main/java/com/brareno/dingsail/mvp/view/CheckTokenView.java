/*
 * A single callback that receives the User resulting from a token check.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface CheckTokenView extends Presenter.View {
    void responseCheckToken(User user);
}
