/*
 * Callbacks giving a view a list of ScoreStatistic entries, or the Throwable when fetching them
 * fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.ScoreStatistic;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface ScoreStatisticsView extends Presenter.View {
    void responseScoreStatistics(List<ScoreStatistic> scoreStatistics);

    void responseScoreStatisticsFailure(Throwable throwable);
}
