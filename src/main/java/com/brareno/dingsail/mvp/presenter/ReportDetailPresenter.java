/*
 * Loads the detail of one report, whose id is fixed at construction. It delivers the detail to
 * ReportDetailView on the main thread, or the error to the failure callback.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ReportDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportDetailPresenter extends Presenter<ReportDetailView>{

    private final int mReportId;

    public ReportDetailPresenter(ReportDetailView view, int reportId){
        super(view);
        mReportId = reportId;
    }

    public void getReportDetail(){
        // defaultHandMap unwraps the Result or throws ApiError, which sends failures to
        // responseReportDetailFailure. Each call makes a new request, and nothing is cached
        // between calls.
        Server.api().reportInfo(UserManager.getInstance().getToken(), mReportId)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ReportDetailView::responseReportDetail),
                viewConsumer(ReportDetailView::responseReportDetailFailure));
    }
}
