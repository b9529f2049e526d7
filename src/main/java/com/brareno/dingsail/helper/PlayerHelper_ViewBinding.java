/*
 * Finds each view the PlayerHelper needs by id under the given root view, stores them in its
 * fields, and attaches click listeners that forward to onControl or onFullscreen. The clickable
 * views are also kept here so unbind can detach their listeners. unbind clears the helper's view
 * fields and these listeners, and it works only once: a second call throws.
 */
package com.brareno.dingsail.helper;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.LikeContainer;

public class PlayerHelper_ViewBinding implements Unbinder {
  private PlayerHelper target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the fullscreen view has no
   * field on the helper.
   */
  private View view2131297497;

  private View view2131297495;

  private View view2131297503;

  public PlayerHelper_ViewBinding(final PlayerHelper target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with an exception naming the field when the id is not found
    // under source.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_surface, "field 'mSurfaceView'", GLSurfaceView.class);
    target.mIndicator = Utils.findRequiredView(source, R.id.player_indicator, "field 'mIndicator'");
    // mControl and mPlay both route to onControl, which tells them apart by comparing the clicked
    // view with its fields.
    view = Utils.findRequiredView(source, R.id.player_control, "field 'mControl' and method 'onControl'");
    target.mControl = view;
    view2131297495 = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_start, "field 'mPlay' and method 'onControl'");
    target.mPlay = view;
    view2131297503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControl(p0);
      }
    });
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.player_duration, "field 'mDuration'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'mProgress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.player_progress_bar, "field 'mProgressBar'", SeekBar.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", LikeContainer.class);
    view = Utils.findRequiredView(source, R.id.player_fullscreen, "method 'onFullscreen'");
    view2131297497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreen();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerHelper target = this.target;
    // Guards against a second unbind, since the stored views are already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the helper once unbinding starts.
    this.target = null;

    target.mSurfaceView = null;
    target.mIndicator = null;
    target.mControl = null;
    target.mPlay = null;
    target.mDuration = null;
    target.mProgress = null;
    target.mProgressBar = null;
    target.mLikeContainer = null;

    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297503.setOnClickListener(null);
    view2131297503 = null;
    view2131297497.setOnClickListener(null);
    view2131297497 = null;
  }
}
