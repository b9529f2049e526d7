/*
 * Callbacks giving a view an updated User, an unread count as an int, or a Throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface UpdateUserView extends Presenter.View {
    void responseUpdateUser(User user);

    void responseNoReadCount(int count);

    void responseUpdateUserFailure(Throwable throwable);
}
