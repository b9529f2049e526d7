/*
 * Looks up the video screen's views in a root view, stores them in the activity's fields and wires
 * six clickable views to activity methods through debounced listeners. Each clickable view is also
 * kept in a private field so that unbind can detach its listener later. Every lookup is required,
 * so construction must follow layout inflation; unbind reverses the work once.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.dingsail.widget.ShadowView;

public class VideoActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private VideoActivity target;

    /**
     * References to the views that received click listeners, held only so unbind can set those
     * listeners back to null.
     */
    private View leaveWordView;
    private View commentView;
    private View mediaView;
    private View likeView;
    private View backView;
    private View shareView;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set.
     */
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception Butter Knife raises when the id is not
        // found, naming the field and the handler that needed it.
        view = Utils.findRequiredView(source, R.id.leave_word, "field 'mShareView' and method 'onLeaveWord'");
        // castView checks that the found view is a ShadowView before assigning it.
        target.mShareView = Utils.castView(view, R.id.leave_word, "field 'mShareView'", ShadowView.class);
        leaveWordView = view;
        // Debounced listeners drop taps that arrive in quick succession, so a double tap reaches
        // onLeaveWord once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeaveWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment, "field 'mCommentView' and method 'onCommtent'");
        target.mCommentView = Utils.castView(view, R.id.comment, "field 'mCommentView'", ShadowView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommtent();
            }
        });
        // Views without handlers are fetched and type-checked in one step and need no private
        // reference.
        target.mShareTxt = Utils.findRequiredViewAsType(source, R.id.leave_word_txt, "field 'mShareTxt'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.show_media, "field 'mMedia' and method 'onShowMedia'");
        target.mMedia = view;
        mediaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowMedia();
            }
        });
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mAt = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'mAt'", TextView.class);
        target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", LikeContainer.class);
        view = Utils.findRequiredView(source, R.id.like, "field 'mLike' and method 'onLikeOrUnlike'");
        target.mLike = view;
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, the like handler receives the tapped view.
                target.onLikeOrUnlike(p0);
            }
        });
        target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // No activity field holds the share view, so shareView is the only reference used to
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // A second call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareView = null;
        target.mCommentView = null;
        target.mShareTxt = null;
        target.mTitle = null;
        target.mMedia = null;
        target.mDuration = null;
        target.mAt = null;
        target.mLikeContainer = null;
        target.mLike = null;
        target.mPlayerPanel = null;
        target.mRecyclerView = null;
        target.mBack = null;

        // The listeners capture the target, so detaching them stops clicks from reaching an
        // activity whose bindings are gone.
        leaveWordView.setOnClickListener(null);
        leaveWordView = null;

        commentView.setOnClickListener(null);
        commentView = null;

        mediaView.setOnClickListener(null);
        mediaView = null;

        likeView.setOnClickListener(null);
        likeView = null;

        backView.setOnClickListener(null);
        backView = null;

        shareView.setOnClickListener(null);
        shareView = null;

    }
}
