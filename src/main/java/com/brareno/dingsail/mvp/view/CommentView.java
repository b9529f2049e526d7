/*
 * Callbacks for commenting: a boolean from the prepare step, a single Comment, a CommentList, and
 * one failure method shared by all three.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.presenter.Presenter;

public interface CommentView extends Presenter.View {
    void responsePrepareComment(boolean result);
    void responseComment(Comment comment);
    void responseListComment(CommentList commentList);
    void responseCommentFailure(Throwable throwable);
}
