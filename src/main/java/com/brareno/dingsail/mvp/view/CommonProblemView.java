/*
 * Callbacks for the list of common problems; errors arrive through responseCommonProblemsError
 * rather than a Failure-named method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.CommonProblem;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface CommonProblemView extends Presenter.View {
    void responseCommonProblems(List<CommonProblem> problems);
    void responseCommonProblemsError(Throwable throwable);
}
