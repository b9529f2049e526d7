/*
 * Fetches the statistics for one class with the current user's token. It passes the unwrapped
 * payload to ReportDataView.responseSuccess on the main thread, or the error to responseFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ReportDataView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic in the view type, so any subtype of ReportDataView can be presented while the
 * ReportDataView callbacks are still used.
 */
public class ReportDataPresenter<T extends ReportDataView> extends Presenter<T> {
    public ReportDataPresenter(T mView) {
        super(mView);
    }

    public void classStatistic(long classId){
        List<Integer> studentRightPercentList = new ArrayList<>(),
                      studentRightRateList    = new ArrayList<>();
        Server.api().classStatistic(UserManager.getInstance().getToken(), classId)
                .map(result -> {
                    // Unsuccessful results are thrown as ApiError so they reach responseFailure.
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ReportDataView::responseSuccess),
                   viewConsumer(ReportDataView::responseFailure));
    }
}
