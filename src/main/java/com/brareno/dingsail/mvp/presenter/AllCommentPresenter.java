/*
 * Loads every comment for the current user's token and hands the list to the view on the main
 * thread. An unsuccessful result is raised as an ApiError, so it reaches
 * responseAllCommentsFailure instead.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.AllCommentView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class AllCommentPresenter extends Presenter<AllCommentView> {

    public AllCommentPresenter(AllCommentView view) {
        super(view);
    }

    public void requestAllComment() {
        Server.api().getAllComment(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // A successful result with no data becomes an empty list, so
                    // responseAllComments is never handed null.
                    return result.getData() == null ? new ArrayList<Comment>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(AllCommentView::responseAllComments),
                        viewConsumer(AllCommentView::responseAllCommentsFailure));
    }
}
