/*
 * Binds the activity's views by id and wires its back button. The constructor looks up each
 * required view in the source tree, stores it in the matching field, and attaches the click
 * listener. unbind nulls those fields, drops the listener, and may be called only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.widget.LikeContainer;

public class PaperVideoActivity_ViewBinding implements Unbinder {
  private PaperVideoActivity target;

  private View backView;

  /**
   * Uses the window's decor view as the root to search.
   */
  public PaperVideoActivity_ViewBinding(PaperVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaperVideoActivity_ViewBinding(final PaperVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and names the field
    // in the message.
    target.prepareView = Utils.findRequiredViewAsType(source, R.id.prepare_view, "field 'prepareView'", PrepareView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'playerContainer'", FrameLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_video_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", LikeContainer.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    // The debouncing listener drops clicks that follow too closely, so one press calls
    // onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PaperVideoActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prepareView = null;
    target.playerContainer = null;
    target.mRecycler = null;
    target.mLikeContainer = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
