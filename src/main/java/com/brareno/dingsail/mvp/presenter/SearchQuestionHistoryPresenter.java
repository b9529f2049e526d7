/*
 * Backs a search-history screen with three separate requests, each made with the current user's
 * token: the question history, the subject list and the videos for a question. Each request
 * unwraps its Result and calls back into SearchQuestionHistoryView on the main thread. The list
 * requests replace missing data with an empty list.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.media.video.VideoModel;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.SearchQuestionHistoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class SearchQuestionHistoryPresenter extends Presenter<SearchQuestionHistoryView>{
    public SearchQuestionHistoryPresenter(SearchQuestionHistoryView view){
        super(view);
    }

    // 搜題歷史
    public void getSearchHistory(){
        // defaultHandMap throws ApiError for an unsuccessful result, so the failure consumer gets
        // the error. Successful data passes through unchanged.
        Server.api().getQuestionHistory(UserManager.getInstance().getToken())
                .map(defaultHandMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionHistoryView::responseQuestionHistoryUrl),
                        viewConsumer(SearchQuestionHistoryView::responseQuestionHistoryUrlFailure));
    }

    public void getSubJects(){
        // Failures here go to responseQuestionHistoryUrlFailure, the same callback the history
        // request uses, so the view gets both kinds of error there.
        Server.api().subjects(UserManager.getInstance().getToken())
                .map(result ->{
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    if(result.getData() == null) return new ArrayList<Subject>();
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionHistoryView::responseSubject),
                        viewConsumer(SearchQuestionHistoryView::responseQuestionHistoryUrlFailure));
    }

    public void getVideos(String resourceTypeId, String subjectId, String queId){
        // The three ids are sent as given. An empty result reaches responseVideos as an empty
        // VideoModel list.
        Server.api().getVideos(UserManager.getInstance().getToken(),resourceTypeId, subjectId, queId)
                .map(r -> {
                    if(!r.isSuccessful()) throw ApiError.fromResult(r);
                    if(r.getData() == null) return new ArrayList<VideoModel>();
                    return r.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionHistoryView::responseVideos),
                        viewConsumer(SearchQuestionHistoryView::responseVideoFailure));
    }
}
