/*
 * Callbacks for two report lists, knowledge and study, each with its own success method and its
 * own Throwable failure method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface ReportView extends Presenter.View {
    void responseKnowledgeReports(List<Report> reports);

    void responseStudyReports(List<Report> reports);

    void responseStudyReportsFailure(Throwable throwable);

    void responseKnowledgeReportsFailure(Throwable throwable);
}
