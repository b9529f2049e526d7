/*
 * Loads two kinds of reports, knowledge and study, for one subject fixed at construction. Both
 * methods call the same report endpoint. They differ only in the trailing number they send and in
 * which ReportView callbacks receive the list or the error. Results arrive on the main thread, and
 * missing data becomes an empty list.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ReportView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ReportPresenter extends Presenter<ReportView>{

    private final int mSubjectId;

    public ReportPresenter(ReportView view, int subjectId){
        super(view);
        mSubjectId = subjectId;
    }

    public void  getKnowledgeReport(){
        // Passes 0 where getStudyReport passes 1, and sends the results to the knowledge-report
        // callbacks.
        Server.api().report(UserManager.getInstance().getToken(), mSubjectId,0)
                .map(result->{
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    if(result.getData() == null) return new ArrayList<Report>();
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ReportView::responseKnowledgeReports),
                        viewConsumer(ReportView::responseKnowledgeReportsFailure));
    }

    public void getStudyReport(){
        Server.api().report(UserManager.getInstance().getToken(), mSubjectId,1)
                .map(result->{
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    // An empty ArrayList replaces null data, so responseStudyReports always gets a
                    // list.
                    if(result.getData() == null) return new ArrayList<Report>();
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ReportView::responseStudyReports),
                        viewConsumer(ReportView::responseStudyReportsFailure));
    }

}
