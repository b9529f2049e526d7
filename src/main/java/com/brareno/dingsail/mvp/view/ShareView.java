/*
 * Callbacks giving a view a share code with its URL, or a Throwable.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;

public interface ShareView extends Presenter.View {
    void responseShare(String shareCode, String url);

    void responseShareFailure(Throwable throwable);
}
