/*
 * Loads the user's study report and the video and image data for a StudyView. Both methods send
 * only the current token and share the same status check, threading and null-on-failure callback.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.view.StudyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StudyPresenter extends Presenter<StudyView> {
    public StudyPresenter(StudyView view) {
        super(view);
    }
    /**
     * Missing data is not replaced with an empty value, so it follows the error path and
     * view.report receives null.
     */
    public void report(){
        Server.api().report(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(StudyView::report),
                        viewConsumer((view, throwable) -> view.report(null)));
    }
    /**
     * Same flow as report: view.videoAndImgs gets the data on success and null otherwise.
     */
    public void videoAndImgs(){
        Server.api().getVideoAndImgs(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(StudyView::videoAndImgs),
                        viewConsumer((view, throwable) -> view.videoAndImgs(null)));
    }
}
