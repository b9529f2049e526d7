/*
 * Loads video clips for the current user's token. The list, which is empty when the server sends
 * no data, goes to responseClips on the main thread, and any error goes to responseFailure. All
 * three methods send the same findByOrg request and map its result the same way.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.media.video.VideoModel;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ClipVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class ClipVideoPresenter extends Presenter<ClipVideoView> {

    public ClipVideoPresenter(ClipVideoView view) {
        super(view);
    }

    /**
     * An unsuccessful result becomes an ApiError, so it reaches responseFailure rather than
     * responseClips.
     */
    public void clipByOrg() {
        Server.api().findByOrg(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // Substituting an empty list keeps responseClips from receiving null when the
                    // server returns no data.
                    return result.getData() == null ? new ArrayList<VideoModel>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ClipVideoView::responseClips),
                        viewConsumer(ClipVideoView::responseFailure));
    }

    public void clipById(String clipId) {
        Server.api().findByOrg(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData() == null ? new ArrayList<VideoModel>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ClipVideoView::responseClips),
                        viewConsumer(ClipVideoView::responseFailure));
    }

    /**
     * Delivers through the same responseClips callback as the other two methods, so the view
     * cannot tell which method produced a list.
     */
    public void clipShare() {
        Server.api().findByOrg(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData() == null ? new ArrayList<VideoModel>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ClipVideoView::responseClips),
                        viewConsumer(ClipVideoView::responseFailure));
    }
}
