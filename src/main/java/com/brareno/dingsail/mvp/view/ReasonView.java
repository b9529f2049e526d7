/*
 * Callbacks for a Reason list on success, or the throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Reason;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface ReasonView extends Presenter.View {
    void success(ArrayList<Reason> reasons);
    void failure(Throwable throwable);
}
