/*
 * Callbacks for loading all comments: the comment list on success, or the throwable on failure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface AllCommentView extends Presenter.View {
    void responseAllComments(List<Comment> comments);
    void responseAllCommentsFailure(Throwable throwable);
}
