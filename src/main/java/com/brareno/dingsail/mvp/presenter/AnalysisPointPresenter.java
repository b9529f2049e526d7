/*
 * Requests a point report for one subject, which is fixed at construction, and delivers the mapped
 * data to the view on the main thread. Both overloads share one pipeline: the call runs on a new
 * thread, passes through defaultHandMap, and ends in responseAnalysisPoint or
 * responseAnalysisPointFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.AnalysisPointView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AnalysisPointPresenter extends Presenter<AnalysisPointView> {

    /**
     * Subject id sent with every report request; it is set once in the constructor and never
     * changed.
     */
    private final int mSubjectId;

    public AnalysisPointPresenter(AnalysisPointView view, int subjectId) {
        super(view);
        mSubjectId = subjectId;
    }

    public void getAnalysisPoint() {
        Server.api().pointReport(UserManager.getInstance().getToken(), mSubjectId, 0)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisPointView::responseAnalysisPoint),
                        viewConsumer(AnalysisPointView::responseAnalysisPointFailure));
    }

    /**
     * The ranged variant sends 1 instead of 0 as the third argument, followed by the begin and end
     * date strings exactly as given.
     */
    public void getAnalysisPoint(String beginDate, String endDate) {
        Server.api().pointReport(UserManager.getInstance().getToken(), mSubjectId, 1, beginDate, endDate)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisPointView::responseAnalysisPoint),
                        viewConsumer(AnalysisPointView::responseAnalysisPointFailure));
    }
}
