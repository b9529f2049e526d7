/*
 * Callbacks for an ExamResult, or the throwable when fetching it fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface PagerScoreView extends Presenter.View {
    void responseExam(ExamResult examResult);
    void responseFailure(Throwable throwable);
}
