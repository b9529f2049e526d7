/*
 * Callbacks for a user's comments screen: the user's own comments, a course list for
 * responseMyUncommentCourses, a paper with its course and position, and a course with its
 * chapters. Comment loading and course loading report errors through separate methods.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.media.video.Chapter;

import java.util.ArrayList;
import java.util.List;

public interface MyCommentView extends Presenter.View {
    void responseMyComments(List<Comment> comments);
    void responseMyFailure(Throwable throwable);
    void responseMyUncommentCourses(List<Course> courses);
    void responsePaper(Paper paper, Course course, int position);
    void responseCourse(Course course, ArrayList<Chapter> chapters);
    void responseCourseFailure(Throwable throwable);
}
