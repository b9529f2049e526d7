/*
 * Callbacks for a version check result and for a video given as a URL string.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface CheckVersionView extends Presenter.View {
    void responseCheckVersion(Version version);
    void responseVideo(String url);
}
