/*
 * Fetches the result of one test record and gives it to any view type that extends PagerScoreView.
 * The generic parameter lets subclasses keep their own view type.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.PagerScoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PagerScorePresenter<T extends PagerScoreView> extends Presenter<T> {

    public PagerScorePresenter(T view) {
        super(view);
    }

    public void getPaperResult(String testRecordId) {
        Server.api().getPaperResult(UserManager.getInstance().getToken(), testRecordId)
        .map(examResultResult -> {
            if (!examResultResult.isSuccessful()) {
                throw ApiError.fromResult(examResultResult);
            }
            // The payload goes to responseExam unchecked. Failures, including ApiErrors thrown
            // here, go to responseFailure.
            return examResultResult.getData();
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(PagerScoreView::responseExam),
                   viewConsumer(PagerScoreView::responseFailure));
    }
}
