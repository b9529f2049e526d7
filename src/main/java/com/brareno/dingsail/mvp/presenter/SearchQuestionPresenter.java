/*
 * Submits a photographed question for search, loads the subject list and reports a question that
 * has no answer. All three use the current user's token and call back on the SearchQuestionView on
 * the main thread. searchQuestion builds a multipart form from a local file and an optional reason
 * before posting it.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.SearchQuestionView;
import com.brareno.util.$;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SearchQuestionPresenter extends Presenter<SearchQuestionView>{

    public SearchQuestionPresenter(SearchQuestionView view){
        super(view);
    }

    public void searchQuestion(String path, int reasonId, String subjectId){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file at path is sent as an octet-stream part named file, with a fixed filename.
        // OkHttp reads the file when it writes the request body, not at this point.
        builder.addFormDataPart("file","123",
                RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)));
        builder.addFormDataPart("token", $.nonNullString(
                UserManager.getInstance().getToken()));
        // -1 means no reason, and the reasonId part is then left out of the form.
        if(reasonId != -1) builder.addFormDataPart("reasonId", reasonId+"");
        builder.addFormDataPart("subjectId", subjectId);
        Server.api().searchQuestion(builder.build())
                .map(defaultHandMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionView::responseSearchQuestion),
                        viewConsumer(SearchQuestionView::responseSearchQuestionFailure));
    }

    public void getSubJects(){
        // Failures to load subjects share responseSearchQuestionFailure with the search call.
        Server.api().subjects(UserManager.getInstance().getToken())
                .map(result ->{
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    if(result.getData() == null) return new ArrayList<Subject>();
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionView::responseAllSubject),
                        viewConsumer(SearchQuestionView::responseSearchQuestionFailure));
    }

    //提交找不到需求
    public void needAnswer(String subjectId, String reasonId, String queId){
        // There is no map step, so the view receives whatever the API emits, without the success
        // check the other calls do. The boolean argument is always sent as true.
        Server.api().needAnswer(UserManager.getInstance().getToken(),subjectId,true, reasonId, queId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SearchQuestionView::responseNeedAnswer),
                        viewConsumer(SearchQuestionView::responseNeedFailure));
    }
}
