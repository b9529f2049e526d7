/*
 * Loads score statistics through one endpoint in two forms. The overload without dates sends 0;
 * the other sends 1 together with a start and end day. Both unwrap the Result and replace missing
 * data with an empty list. Both report to the same two ScoreStatisticsView callbacks on the main
 * thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.ScoreStatistic;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ScoreStatisticsView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class ScoreStatisticsPresenter extends Presenter<ScoreStatisticsView>{
    public ScoreStatisticsPresenter(ScoreStatisticsView parpre){
        super(parpre);
    }

    public void getScoreStatistics(){
        // Both overloads share their callbacks, so the view cannot tell from the callback which
        // form produced the list.
        Server.api().coreStatistics(UserManager.getInstance().getToken(), 0)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    if (result.getData() == null) return new ArrayList<ScoreStatistic>();
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ScoreStatisticsView::responseScoreStatistics),
                        viewConsumer(ScoreStatisticsView::responseScoreStatisticsFailure));
    }

    public void getScoreStatistics(String startDay, String endDay){
        // startDay and endDay are sent as given; their format and order are not checked here.
        Server.api().coreStatistics(UserManager.getInstance().getToken(),1,
                startDay, endDay)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    if (result.getData() == null) return new ArrayList<ScoreStatistic>();
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ScoreStatisticsView::responseScoreStatistics),
                        viewConsumer(ScoreStatisticsView::responseScoreStatisticsFailure));
    }
}
