/*
 * Callbacks for one Comment's detail, or the throwable when that request fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface CommentDetailView extends Presenter.View {
    void responseCommentDetail(Comment comment);
    void responseCommentDetailFailure(Throwable throwable);
}
