/*
 * Binds the full-screen video layout into a FullScreenVideoActivity's fields and wires four clicks
 * to its handlers, using Butter Knife lookups that throw when a required view is absent or has the
 * wrong type. The constructor does every lookup and listener setup once. unbind then nulls the
 * fields, detaches the listeners and drops the target, so it can succeed only once per binding.
 */
package com.brareno.dingsail.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.IndicatorView;
import com.brareno.dingsail.widget.LikeContainer;

public class FullScreenVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as already cleared.
   */
  private FullScreenVideoActivity target;

  /**
   * The clicked views are kept here only so unbind can detach their listeners.
   */
  private View viewVideoControl;

  private View viewFullScreen;

  private View viewCancel;

  private View viewConfirm;

  public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target) {
    // The activity form searches from the window's decor view, so every id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenVideoActivity_ViewBinding(final FullScreenVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_label, "field 'mProgress'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration_label, "field 'mDuration'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekBar'", SeekBar.class);
    // video_control is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and the same View receives the listener.
    view = Utils.findRequiredView(source, R.id.video_control, "field 'mVideoControl' and method 'onVideoControl'");
    target.mVideoControl = Utils.castView(view, R.id.video_control, "field 'mVideoControl'", ImageView.class);
    viewVideoControl = view;
    // The debouncing listener lets through only the first of several clicks arriving in quick
    // succession, so a fast double tap calls onVideoControl once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoControl(p0);
      }
    });
    target.mLoaderView = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mLoaderView'", IndicatorView.class);
    target.mViewNextPanel = Utils.findRequiredView(source, R.id.view_next_panel, "field 'mViewNextPanel'");
    target.mPlayMessage = Utils.findRequiredViewAsType(source, R.id.play_message, "field 'mPlayMessage'", TextView.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", LikeContainer.class);
    // full_screen, cancel and confirm are bound only for their clicks; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.full_screen, "method 'onFullScreen'");
    viewFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onPlayCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onPlayConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenVideoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mProgress = null;
    target.mDuration = null;
    target.mSeekBar = null;
    target.mVideoControl = null;
    target.mLoaderView = null;
    target.mViewNextPanel = null;
    target.mPlayMessage = null;
    target.mLikeContainer = null;

    // Clearing the listeners releases the anonymous classes, each of which holds the target
    // activity.
    viewVideoControl.setOnClickListener(null);
    viewVideoControl = null;
    viewFullScreen.setOnClickListener(null);
    viewFullScreen = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
