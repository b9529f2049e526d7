/*
 * Fetches a subject's score list and a test result URL for a ScoreView, each through the shared
 * flow: token from UserManager, ApiError on an unsuccessful Result, request on a new thread, view
 * callback on the main thread.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.view.ScoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScorePresenter extends Presenter<ScoreView> {
    public ScorePresenter(ScoreView view) {
        super(view);
    }
    /**
     * lastId is passed straight to the server with the subject id. The list reaches
     * view.scoreInfo, and errors or missing data reach it as null.
     */
    public void score(String subjectId, String lastId){
        Server.api().scoreList(UserManager.getInstance().getToken(), subjectId,lastId)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((ScoreView::scoreInfo)),
                        viewConsumer((view, throwable) -> view.scoreInfo(null)));
    }
    /**
     * view.testResultUrl receives null when the status check fails, the request errors, or the
     * reply carries no data, because RxJava 2 map turns a null result into an error.
     */
    public void testResultUrl(String testRecordId){
        Server.api().getTestResultUrl(UserManager.getInstance().getToken(),testRecordId)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ScoreView::testResultUrl),
                        viewConsumer((view, throwable) -> view.testResultUrl(null)));
    }
}
