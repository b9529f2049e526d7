/*
 * Callbacks for an eye request: a success with no data, or a throwable.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;

public interface EyeView extends Presenter.View {
    void responseEye();
    void responseFailure(Throwable throwable);
}
