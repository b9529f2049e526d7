/*
 * Callbacks giving a view either the loaded ReportData or the Throwable describing the failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.ReportData;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface ReportDataView extends Presenter.View {
    void responseSuccess(ReportData reportData);

    void responseFailure(Throwable throwable);
}
