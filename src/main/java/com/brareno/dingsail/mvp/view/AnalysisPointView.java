/*
 * Callbacks for a point-analysis request: the Point on success, or the throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Point;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface AnalysisPointView extends Presenter.View {
    void responseAnalysisPoint(Point point);
    void responseAnalysisPointFailure(Throwable throwable);
}
