/*
 * Callbacks for loading a Group, or the throwable when that fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface GroupView extends Presenter.View {
    void responseGroup(Group group);
    void responseGroupFailure(Throwable throwable);
}
