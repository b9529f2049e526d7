/*
 * Generated ButterKnife binder for MediaActivity. It looks up the activity's required views by id,
 * stores them in its fields, and routes clicks on media_finish to onBackPressed. unbind reverses
 * both steps and throws if it is called a second time.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.media.player.dk.player.VisualizerView;
import com.brareno.widget.corner.CornerConstraintLayout;

public class MediaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null to reject a second call.
   */
  private MediaActivity target;

  /**
   * Kept only so unbind can remove the listener set on the finish button.
   */
  private View mediaFinishView;

  /**
   * Searches the window's decor view, so the activity's content must already be set.
   */
  public MediaActivity_ViewBinding(MediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field when the id is missing or the view has a
   * different class. A layout change that drops or retypes one of these ids therefore breaks
   * construction.
   */
  public MediaActivity_ViewBinding(final MediaActivity target, View source) {
    this.target = target;

    View view;
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", FrameLayout.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.course_video_title, "field 'mVideoTitle'", AppCompatTextView.class);
    target.mVideoRecycler = Utils.findRequiredViewAsType(source, R.id.course_video_recycler, "field 'mVideoRecycler'", RecyclerView.class);
    target.mVideoDur = Utils.findRequiredViewAsType(source, R.id.course_video_dur, "field 'mVideoDur'", AppCompatTextView.class);
    target.mVideoName = Utils.findRequiredViewAsType(source, R.id.course_video_name, "field 'mVideoName'", AppCompatTextView.class);
    target.mVideoSubname = Utils.findRequiredViewAsType(source, R.id.course_video_subname, "field 'mVideoSubname'", AppCompatTextView.class);
    target.prepareView = Utils.findRequiredViewAsType(source, R.id.prepare_view, "field 'prepareView'", PrepareView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.course_video_title_layout, "field 'mTitleLayout'", CornerConstraintLayout.class);
    target.mVisualizerView = Utils.findRequiredViewAsType(source, R.id.visualizer_view, "field 'mVisualizerView'", VisualizerView.class);
    // The clicked view is not passed on, because onBackPressed takes no argument.
    view = Utils.findRequiredView(source, R.id.media_finish, "method 'onBackPressed'");
    mediaFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Clears the activity's view fields so nothing in the binder keeps them reachable after the
   * activity is gone.
   */
  @Override
  public void unbind() {
    MediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerContainer = null;
    target.mVideoTitle = null;
    target.mVideoRecycler = null;
    target.mVideoDur = null;
    target.mVideoName = null;
    target.mVideoSubname = null;
    target.prepareView = null;
    target.mTitleLayout = null;
    target.mVisualizerView = null;

    // The listener is detached as well, because it captures the activity.
    mediaFinishView.setOnClickListener(null);
    mediaFinishView = null;
  }
}
