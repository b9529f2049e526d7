/*
 * Callbacks for opening a course: chapter data with the course, list position and course type;
 * clip videos with the course id, course and thirdType; exam results; and failures.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.media.video.VideoModel;

import java.util.ArrayList;

public interface CourseInfoView extends Presenter.View {
    void responseCourseInfo(ChapterBase chapterBase, Course course, int position, int courseType);
    void responseCourseInfoFailure(Throwable throwable);
    void responseClips(ArrayList<VideoModel> models, String courseId, Course course, int thirdType);
    void responseExam(ExamResult examResult);
}
