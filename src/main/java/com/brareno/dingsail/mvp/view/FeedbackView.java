/*
 * Callbacks for submitting feedback: success carries no data, and failure carries the throwable.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;

public interface FeedbackView extends Presenter.View {
    void responseFeedback();
    void responseFeedbackFailure(Throwable throwable);
}
