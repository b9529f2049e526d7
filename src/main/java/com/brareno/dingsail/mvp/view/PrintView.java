/*
 * Callbacks for printing: a file string on success, or a throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;

public interface PrintView extends Presenter.View {
    void success(String file);
    void failure(Throwable throwable);
}
