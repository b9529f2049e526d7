/*
 * Sends like, unlike and play-count updates for a course resource. Each outcome reaches a LikeView
 * through responseLike with an action code and the list position. All three methods send the token
 * plus their arguments to the server API and turn an unsuccessful result into an ApiError. They
 * run on a new thread and call the view on the main thread, with every failure going to
 * responseLikeFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.LikeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LikePresenter extends Presenter<LikeView> {

    private Disposable mLikeDisposable;

    public LikePresenter(LikeView view) {
        super(view);
    }

    /**
     * The eight identifying strings go to the server unchanged, in the same order as in like.
     * Success reports code 0 with the given position.
     */
    @SuppressLint("CheckResult")
    public void unlike(String attendClassType, String resourceVideoId, String resourceId, String resourceType,
                       String subjectId, String model, String classId, int position) {
        Server.api().unlikeCourse(UserManager.getInstance().getToken(),
                attendClassType, resourceVideoId, resourceId, resourceType, subjectId, model, classId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // The result body is dropped; only success matters, so the boolean just marks
                    // completion.
                    return true;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseLike(0, position)),
                        viewConsumer(LikeView::responseLikeFailure));
    }

    /**
     * Same request shape and handling as unlike, but success reports code 1.
     */
    public void like(String attendClassType, String resourceVideoId, String resourceId, String resourceType,
                     String subjectId, String model, String classId, int position) {
        Server.api().likeCourse(UserManager.getInstance().getToken(),
                attendClassType, resourceVideoId, resourceId, resourceType, subjectId, model, classId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return true;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseLike(1, position)),
                        viewConsumer(LikeView::responseLikeFailure));
    }

    /**
     * Success reports code 2. The one view callback therefore tells unlike (0), like (1) and play
     * count (2) apart by its first argument.
     */
    @SuppressLint("CheckResult")
    public void plusPlayCount(String subjectId, String videoId, int course_position) {
        Server.api().plusPlayCount(UserManager.getInstance().getToken(), subjectId, videoId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return true;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseLike(2, course_position)),
                        viewConsumer(LikeView::responseLikeFailure));
    }
}
