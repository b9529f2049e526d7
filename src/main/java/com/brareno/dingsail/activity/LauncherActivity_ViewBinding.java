/*
 * Wires LauncherActivity's views from a root view and makes the skip area call onViewClicked
 * through a debounced listener. The tapped view is kept in viewVideoJump so that unbind() can
 * remove its listener after clearing the activity's fields. unbind() may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ProgressView;

/**
 * Binds LauncherActivity's start video, its place holder and the skip control, and routes a tap
 * on the skip control to onViewClicked. unbind() detaches the listener and clears the fields.
 */
public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    /**
     * Held only so unbind() can detach the click listener. The activity's mJump field is nulled
     * separately.
     */
    private View viewVideoJump;

    public LauncherActivity_ViewBinding(LauncherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
        this.target = target;

        View view;
        target.mView = Utils.findRequiredView(source, R.id.video_place_holder, "field 'mView'");
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
        // Fetched as a plain View first because the same view serves both the mJump field and the
        // click binding.
        view = Utils.findRequiredView(source, R.id.video_jump, "field 'mJump' and method 'onViewClicked'");
        target.mJump = Utils.castView(view, R.id.video_jump, "field 'mJump'", RelativeLayout.class);
        viewVideoJump = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables on the next
        // main-loop pass, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.video_jump_progress, "field 'mProgressView'", ProgressView.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mView = null;
        target.mVideoView = null;
        target.mJump = null;
        target.mProgressView = null;

        // Removing the listener releases the anonymous listener, which captures the activity, from
        // the view.
        viewVideoJump.setOnClickListener(null);
        viewVideoJump = null;
    }
}
