/*
 * View contract, extending Presenter.View, with five callbacks through which a presenter hands
 * results to the screen: a list of AnalysisBean with an end flag, a Report paired with an
 * AnalysisBean, a DistributioInfo, a GraphInfo and a MonthInfo.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface AnalysisView extends Presenter.View {

    void analysis(ArrayList<AnalysisBean> list, boolean end);

    void reportInfo(Report report, AnalysisBean info);

    void pointStatistic(DistributioInfo info);

    void knowledgeAtlas(GraphInfo info);

    void classInfoByMonth(MonthInfo info);
}
