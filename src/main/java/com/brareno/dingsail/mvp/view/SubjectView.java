/*
 * Callbacks giving a view subject lists, clip videos and all subjects. Only the subject request
 * has a failure method, which takes a Throwable.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.media.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

public interface SubjectView extends Presenter.View {
    void responseSubjects(List<Subject> subjects);

    void responseSubjectsFailure(Throwable throwable);

    void responseClipVideo(ArrayList<VideoModel> videoModels);

    void responseAllSubject(List<Subject> subjects);
}
