/*
 * Loads the current user's courses that still await a comment and, when there are none, loads the
 * comments already written instead. It also fetches a paper for a course and a course's chapter
 * list. Every request sends the UserManager token. A Result that is not successful becomes an
 * ApiError thrown inside map, so it reaches the view's failure callback rather than its success
 * one.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.MyCommentView;
import com.brareno.media.video.Chapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCommentPresenter extends Presenter<MyCommentView> {

    public MyCommentPresenter(MyCommentView view) {
        super(view);
    }

    /**
     * On success the view gets either responseMyUncommentCourses or responseMyComments, never
     * both. A failure in either request goes to responseMyFailure.
     */
    public void getMyComment() {
        Server.api().getAllUncomment(UserManager.getInstance().getToken())
        .observeOn(AndroidSchedulers.mainThread())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // A null payload becomes an empty list, so the isEmpty test in flatMap sends it down
            // the comments branch instead of failing.
            if (result.getData() == null) {
                return new ArrayList<Course>();
            }
            return result.getData();
        }).flatMap(list -> {
            // Nothing left to comment on: load the commented courses, then pass the empty list on
            if (list.isEmpty()) {
                return Server.api().getAllComment(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    if (result.getData() == null) {
                        return new ArrayList<Comment>();
                    }
                    return result.getData();
                })
                .doOnNext(viewConsumer(MyCommentView::responseMyComments))
                .flatMap(list1 -> Observable.<List<Course>>create(e -> e.onNext(list)));
            }
            // A non-empty course list passes straight through to the subscriber unchanged.
            return Observable.<List<Course>>create(e -> e.onNext(list));
        }).subscribe(viewConsumer((myCommentView, courses) -> {
                         // An empty list only arrives here after responseMyComments has already
                         // run, so skipping it avoids a second update.
                         if (!courses.isEmpty()) {
                             myCommentView.responseMyUncommentCourses(courses);
                         }
                     }), viewConsumer(MyCommentView::responseMyFailure));
    }

    /**
     * position is not sent to the server. It is handed back with the paper and course so the view
     * can tell which row the answer belongs to.
     */
    public void paperClip(final Course course, final int position) {
        Server.api().paperClip(UserManager.getInstance().getToken(), course.getPaperClipId())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // The payload is passed on without a null check.
            return result.getData();
        }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((myCommentView, paper) -> myCommentView.responsePaper(paper, course, position)),
                   viewConsumer(MyCommentView::responseCourseFailure));
    }

    /**
     * Missing data makes the getDetails call throw inside map, which routes
     * to responseCourseFailure. A null from Chapter.fromString becomes an empty chapter list
     * instead.
     */
    public void getCourse(final Course course) {
        Server.api().getInfo(UserManager.getInstance().getToken(), 0, course.getId())
        .observeOn(AndroidSchedulers.mainThread())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            ArrayList<Chapter> chapters = Chapter.fromString(result.getData().getDetails());
            return chapters == null ? new ArrayList<Chapter>() : chapters;
        }).subscribe(viewConsumer((myCommentView, list) -> myCommentView.responseCourse(course, list)),
                     viewConsumer(MyCommentView::responseCourseFailure));
    }
}
