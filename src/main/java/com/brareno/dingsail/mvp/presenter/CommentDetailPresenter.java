/*
 * Binds a CommentDetailView to the base Presenter and exposes a getComment entry point that takes
 * a course id.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.view.CommentDetailView;

public class CommentDetailPresenter extends Presenter<CommentDetailView> {

    public CommentDetailPresenter(CommentDetailView view) {
        super(view);
    }

    public void getComment(long courseId) {

    }
}
