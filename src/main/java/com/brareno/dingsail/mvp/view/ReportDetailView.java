/*
 * Callbacks giving a view either one Report's details or the Throwable from a failed request.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface ReportDetailView extends Presenter.View {
    void responseReportDetail(Report report);

    void responseReportDetailFailure(Throwable throwable);
}
