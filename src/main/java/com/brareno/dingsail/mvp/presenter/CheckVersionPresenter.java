/*
 * Checks for an app update with two chained requests. The first is the API version call, whose
 * returned api version is saved in UserManager; the second is the version check, whose mapped data
 * reaches responseCheckVersion. A separate method fetches start-up video data for responseVideo.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CheckVersionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckVersionPresenter extends Presenter<CheckVersionView> {

    public CheckVersionPresenter(CheckVersionView view) {
        super(view);
    }

    public void checkVersion() {
        Server.api().apiversion("1.4.3", "22")
                .flatMap(result -> {
                    // A failed or empty API version result is not an error; the update check still
                    // runs.
                    if (result.isSuccessful() && result.getData() != null) {
                        Version version = result.getData();
                        UserManager.getInstance().setApiVersion(version.getApiVersion());
                    }
                    return Server.api().checkVersion("1.4.3");
                })
                .map(defaultHandMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CheckVersionView::responseCheckVersion), viewConsumer((view, throwable) ->
                {
                    // an ApiError with code -1 is ignored
                    if (!(throwable instanceof ApiError) || ((ApiError) throwable).code != -1) {
                        // Any other failure reports null, so the view must accept a null version.
                        view.responseCheckVersion(null);
                    }
                }));
    }

    /**
     * Errors are not passed on as such; the view receives null instead.
     */
    public void afterStartVideo() {
        Server.api().afterStartVideo()
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CheckVersionView::responseVideo),
                        viewConsumer((view, throwable) -> view.responseVideo(null)));
    }
}
