/*
 * Callbacks for a question search view, covering results for a needed answer, the search itself
 * and all subjects. Only the first two also have Throwable failure methods.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.Search;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface SearchQuestionView extends Presenter.View {
    void responseNeedAnswer(Result result);

    void responseNeedFailure(Throwable throwable);

    void responseSearchQuestion(Search search);

    void responseAllSubject(List<Subject> subjects);

    void responseSearchQuestionFailure(Throwable throwable);
}
