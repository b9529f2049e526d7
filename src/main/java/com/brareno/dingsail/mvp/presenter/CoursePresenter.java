/*
 * Loads a subject's course list for a CourseView and fetches a course's paper clip data. Each
 * method sends the stored token to the server API and turns an unsuccessful result into an
 * ApiError. The request runs on a new thread, and the data or the error reaches view callbacks on
 * the Android main thread. Refresh and load-more differ only in their request arguments and in the
 * view callbacks they reach.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Page;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CourseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CoursePresenter extends CourseInfoPresenter<CourseView> {

    /**
     * Subject whose courses both list requests ask for; it is fixed at construction.
     */
    private final int mSubjectId;

    public CoursePresenter(CourseView view, int subjectId) {
        super(view);
        mSubjectId = subjectId;
    }

    /**
     * The course and its list position are passed through untouched so the view can tie the
     * returned paper to its row. A failure reports through the same callback as a failed refresh.
     */
    public void paperClip(final Course course, int course_position) {
        Server.api().paperClip(UserManager.getInstance().getToken(), course.getPaperClipId())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, paper) -> v.responsePaper(paper, course, course_position)),
                        viewConsumer(CourseView::responseRefreshCoursesFailure));
    }

    @SuppressLint("CheckResult")
    public void getRefreshCourses() {
        Server.api().getCourses(UserManager.getInstance().getToken(), mSubjectId, 10).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            Page page = result.getData();
            // A missing page or page body becomes an empty list, so the view gets a list rather
            // than null.
            if (page == null || page.getData() == null) return new ArrayList<Course>();
            return page.getData();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, list) -> v.responseRefreshCourses(list, 10)),
                        viewConsumer(CourseView::responseRefreshCoursesFailure));
    }

    @SuppressLint("CheckResult")
    public void getMoreCourses(long lastCourseId) {
        // Unlike the refresh call, this also passes 2 and the id of the last course already shown.
        // 10 is the page size here too, and it is handed to the view along with the list.
        Server.api().getCourses(UserManager.getInstance().getToken(), mSubjectId, 2, lastCourseId, 10)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    Page page = result.getData();
                    if (page == null || page.getData() == null) return new ArrayList<Course>();
                    return page.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, list) -> v.responseMoreCourses(list, 10)),
                        viewConsumer(CourseView::responseMoreCoursesError));
    }
}
