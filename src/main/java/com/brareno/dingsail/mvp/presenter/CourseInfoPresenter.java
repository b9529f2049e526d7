/*
 * Loads course-related data for views that extend CourseInfoView: chapter info for a course, an
 * outer paper result, and video clips for a class. Each call raises an unsuccessful result as an
 * ApiError and reports to the view on the main thread, with every failure going to
 * responseCourseInfoFailure. Arguments that the server does not return, such as the course, click
 * position and type, are captured and passed back along with the response.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.media.video.VideoModel;
import com.brareno.dingsail.manager.ChapterManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CourseInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Generic over the view type, so views extending CourseInfoView can share these requests through
 * one presenter class.
 */
public class CourseInfoPresenter<T extends CourseInfoView> extends Presenter<T> {

    public CourseInfoPresenter(T view) {
        super(view);
    }

    public void getInfo(Course course, int clickPosition, int type) {
        //获取章节信息
        Server.api().getInfo(UserManager.getInstance().getToken(), type, course.getId())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    ChapterBase base = result.getData();

                    // The chapter details are registered with ChapterManager under the course id
                    // before the base reaches the view.
                    ChapterManager.ChapterHelper.wrap(course.getId(), base.getDetails());
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, base) -> view.responseCourseInfo(base, course, clickPosition, type)),
                        viewConsumer(CourseInfoView::responseCourseInfoFailure));
    }

    public void getOuterPaperResult(String testRecordId) {
        Server.api().getOuterPaperResult(UserManager.getInstance().getToken(), testRecordId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, result) -> view.responseExam(result)),
                        viewConsumer(CourseInfoView::responseCourseInfoFailure));
    }

    /**
     * classId selects the clips. name, course and clickPosition are only carried through to
     * responseClips, along with an empty list when the server sends no data.
     */
    public void findByClass(String classId, String name, Course course, int clickPosition) {
        Server.api().findByClass(UserManager.getInstance().getToken(), classId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData() == null ? new ArrayList<VideoModel>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, list) -> view.responseClips(list, name, course, clickPosition)),
                        viewConsumer(CourseInfoView::responseCourseInfoFailure));
    }
}
