/*
 * Callbacks for a list of clip VideoModel items, or the throwable when loading fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.media.video.VideoModel;

import java.util.List;

public interface ClipVideoView extends Presenter.View {
    void responseClips(List<VideoModel> clips);
    void responseFailure(Throwable throwable);
}
