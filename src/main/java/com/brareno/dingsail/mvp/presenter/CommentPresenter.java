/*
 * Manages the comment for one piece of course content: fetching its comment info, posting a new
 * comment, and listing all comments for a resource. mComment and mPrepared cache the fetched
 * comment, so prepareComment can answer at once when the comment is already known. mCommentType
 * records which kind of request was started last, and the view reads it through getCommentType.
 * Every request runs on a new thread and reports to the CommentView on the main thread, with
 * failures going to responseCommentFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import android.content.Context;

import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CommentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter extends Presenter<CommentView> {

    /**
     * Request kinds stored in mCommentType. These are instance fields, not static, so they are
     * read through a presenter instance.
     */
    public final int COMMENT_TYPE_COMMENT = 0;
    public final int COMMENT_TYPE_LIST = 1;
    public final int COMMENT_TYPE_PREPARE = 2;

    /**
     * Starts as COMMENT_TYPE_PREPARE before any request is made.
     */
    private int mCommentType = COMMENT_TYPE_PREPARE;

    public CommentPresenter(CommentView view) {
        super(view);
    }

    /**
     * Starting with a known comment marks it as prepared, so the first prepareComment call with a
     * context returns true without making a request.
     */
    public CommentPresenter(CommentView view, Comment comment) {
        this(view);
        mComment = comment;
        mPrepared = true;
    }

    private Comment mComment;
    /**
     * Set when mComment holds comment data from the server or the constructor; the context
     * overload of prepareComment checks it to skip the request.
     */
    private boolean mPrepared;

    /**
     * Replaces the cached comment but clears mPrepared, so the next prepareComment call with a
     * context fetches from the server again.
     */
    public void initParams(Comment comment) {
        mComment = comment;
        mPrepared = false;
    }

    public void comment(String attendClassId, String attendClassType, String resourceVideoId,
                        String resourceId, String resourceType, String subjectId,
                        String model, int star, String content) {
        mCommentType = COMMENT_TYPE_COMMENT;
        Server.api().comment(UserManager.getInstance().getToken(),
                attendClassId, attendClassType, resourceVideoId, resourceId, resourceType, subjectId, model, star, content)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // After a successful post, the user profile is fetched again and stored. Then
                    // the comment info is fetched again with the same ids and cached as prepared.
                    // responseComment receives that refreshed comment, not the posted text.
                    return true;
                })
                .flatMap(b -> Server.api().getUserInfo(UserManager.getInstance().getToken())
                        .map(defaultHandMap())
                        .doOnNext(user -> UserManager.getInstance().setUser(user))
                        .flatMap(user -> Server.api().getCommentInfo(UserManager.getInstance().getToken(),
                                attendClassId, attendClassType, resourceVideoId, subjectId, model)
                                .map(defaultHandMap())
                                .doOnNext(comment -> {
                                    mPrepared = true;
                                    mComment = comment;
                                })))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CommentView::responseComment),
                        viewConsumer(CommentView::responseCommentFailure));
    }

    public Comment getComment() {
        return mComment;
    }

    public int getCommentType() {
        return mCommentType;
    }

    /**
     * Returns true when a comment is already cached, and makes no request in that case. Otherwise
     * it shows the Indicator, starts the fetch and returns false. The answer then arrives through
     * responsePrepareComment, which is true only if the server returned comment data.
     */
    public boolean prepareComment(Context context, String attendClassId, String attendClassType, String resourceVideoId, String subjectId, String model) {
        mCommentType = COMMENT_TYPE_PREPARE;
        if (mPrepared) {
            return true;
        }
        Indicator.show(context);
        // doAfterTerminate comes after observeOn, so Indicator.hide runs on the main thread after
        // either success or failure.
        Server.api().getCommentInfo(UserManager.getInstance().getToken(), attendClassId, attendClassType, resourceVideoId, subjectId, model)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    mComment = result.getData();
                    // A successful result with no data is not an error: it clears mPrepared and
                    // reports false.
                    if (mComment != null) {
                        mPrepared = true;
                    } else {
                        mPrepared = false;
                    }
                    return mPrepared;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> Indicator.hide(context))
                .subscribe(viewConsumer(CommentView::responsePrepareComment), viewConsumer(CommentView::responseCommentFailure));
        return false;
    }

    /**
     * Unlike the overload that takes a context, this one always makes the request, even when a
     * comment is already cached, and shows no indicator.
     */
    public void prepareComment(String attendClassId, String attendClassType, String resourceVideoId, String subjectId, String model) {
        mCommentType = COMMENT_TYPE_PREPARE;
        Server.api().getCommentInfo(UserManager.getInstance().getToken(), attendClassId, attendClassType, resourceVideoId, subjectId, model)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    mComment = result.getData();
                    if (mComment != null) {
                        mPrepared = true;
                    } else {
                        mPrepared = false;
                    }
                    return mPrepared;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CommentView::responsePrepareComment), viewConsumer((view, throwable) -> view.responseCommentFailure(throwable)));
    }

    /**
     * Null data becomes an empty CommentList, so responseListComment never receives null.
     */
    public void allCommentRes(String attendClassId, String attendClassType, String resourceVideoId,
                              String subjectId, String model) {
        mCommentType = COMMENT_TYPE_LIST;
        Server.api().getAllCommentforRes(UserManager.getInstance().getToken(), attendClassId, attendClassType,
                resourceVideoId, subjectId, model)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    CommentList commentList = result.getData();
                    return commentList == null ? new CommentList() : commentList;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CommentView::responseListComment), viewConsumer(CommentView::responseCommentFailure));
    }
}
