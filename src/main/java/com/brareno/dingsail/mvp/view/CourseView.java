/*
 * Adds paged course loading to CourseInfoView: refresh and load-more each have their own success
 * and failure methods, both successes carry the page, and a paper can arrive with its course and
 * position.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;

import java.util.List;

public interface CourseView extends CourseInfoView {
    void responseMoreCourses(List<Course> courses, int page);
    void responseMoreCoursesError(Throwable throwable);
    void responseRefreshCourses(List<Course> courses, int page);
    void responseRefreshCoursesFailure(Throwable throwable);
    void responsePaper(Paper paper, Course course, int position);
}
