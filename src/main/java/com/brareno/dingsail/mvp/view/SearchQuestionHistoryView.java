/*
 * Callbacks for a question-history search screen. Video results and question-history data each
 * have paired success and failure methods, while the subject list has only a success method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.QuestionHistory;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.media.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

public interface SearchQuestionHistoryView extends Presenter.View {
    void responseVideos(ArrayList<VideoModel> videoModels);

    void responseVideoFailure(Throwable throwable);

    void responseSubject(List<Subject> subjects);

    void responseQuestionHistoryUrl(QuestionHistory questionHistory);

    void responseQuestionHistoryUrlFailure(Throwable throwable);
}
