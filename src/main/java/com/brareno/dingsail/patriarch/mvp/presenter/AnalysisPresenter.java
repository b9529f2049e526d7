/*
 * Fetches month-based analysis data for one subject and passes each result to an AnalysisView.
 * Every method runs the same pipeline: call the Server API with the current user's token, turn an
 * unsuccessful Result into an ApiError inside map, run the request on a new thread and observe on
 * the Android main thread, then deliver through viewConsumer. The error consumer calls the same
 * view method with null in place of data, so a null argument is the view's only sign of failure.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AnalysisPresenter extends Presenter<AnalysisView> {
    public AnalysisPresenter(AnalysisView view) {
        super(view);
    }

    /**
     * isFirst is never sent to the server; it is handed back unchanged to view.analysis with the
     * data, on both the success and the error path.
     */
    public void testCountByMonth(String subjectId, String ym, boolean isFirst){
        Server.api().testCountByMonth(UserManager.getInstance().getToken(), subjectId,ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    // A successful reply without data becomes an empty list, so view.analysis sees
                    // null only when the request or the status check failed.
                    return result.getData() == null ? new ArrayList<AnalysisBean>() : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(((view, analysisBeans) -> view.analysis(analysisBeans, isFirst))),
                        viewConsumer(((view, throwable) -> view.analysis(null,isFirst))));
    }
    /**
     * Same flow as testCountByMonth but against the score endpoint; both deliver to view.analysis
     * with the caller's isFirst flag.
     */
    public void scoreByMonth(String subjectId, String ym, boolean isFirst){
        Server.api().scoreByMonth(UserManager.getInstance().getToken(), subjectId, ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? new ArrayList<AnalysisBean>() : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(((view, analysisBeans) -> view.analysis(analysisBeans, isFirst))),
                        viewConsumer(((view, throwable) -> view.analysis(null,isFirst))));
    }
    /**
     * analysisBean must be non-null, since getYm runs on the calling thread; the same bean is
     * passed back to view.reportInfo on success and on failure, so the reply stays tied to the
     * entry it was asked for.
     */
    public void reportByMonth(String subjectId, AnalysisBean analysisBean){
        Server.api().reportByMonth(UserManager.getInstance().getToken(), subjectId, analysisBean.getYm())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    // There is no fallback value here; RxJava 2 map rejects a null result with a
                    // NullPointerException, so a successful reply without data also ends in the
                    // error consumer and the view gets null.
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(((view, report) -> view.reportInfo(report, analysisBean))),
                        viewConsumer(((view, throwable) -> view.reportInfo(null,analysisBean))));
    }
    /**
     * The event argument goes to the server as given; the result reaches view.pointStatistic, or
     * null on any error.
     */
    public void pointStatistic(String subjectId, String ym, String event){
        Server.api().pointStatistic(UserManager.getInstance().getToken(), subjectId,ym,event)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisView::pointStatistic),
                        viewConsumer(((view, throwable) -> view.pointStatistic(null))));
    }
    public void classInfoByMonth(String subjectId, String ym){
        Server.api().classInfoByMonth(UserManager.getInstance().getToken(), subjectId,ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisView::classInfoByMonth),
                        viewConsumer(((view, throwable) -> view.classInfoByMonth(null))));
    }
    /**
     * Delivers through view.classInfoByMonth, the same callback classInfoByMonth uses, so both
     * replies arrive at one view method.
     */
    public void classAnalysisByMonth(String subjectId, String ym){
        Server.api().classAnalysisByMonth(UserManager.getInstance().getToken(), subjectId,ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisView::classInfoByMonth),
                        viewConsumer(((view, throwable) -> view.classInfoByMonth(null))));
    }
    /**
     * type is sent unchanged alongside the month, and the reply also goes to
     * view.classInfoByMonth.
     */
    public void goodVideoByMonth(String subjectId, int type,String ym){
        Server.api().goodVideoByMonth(UserManager.getInstance().getToken(), subjectId,type,ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisView::classInfoByMonth),
                        viewConsumer(((view, throwable) -> view.classInfoByMonth(null))));
    }
    /**
     * A missing data field reaches view.knowledgeAtlas as null through the error path, as in
     * reportByMonth.
     */
    public void knowledgeAtlas(String subjectId, String ym) {
        Server.api().knowledgeAtlas(UserManager.getInstance().getToken(), subjectId ,ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AnalysisView::knowledgeAtlas),
                        viewConsumer(((view, throwable) -> view.knowledgeAtlas(null))));
    }
}
