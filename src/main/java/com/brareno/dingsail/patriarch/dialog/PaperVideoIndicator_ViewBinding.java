/*
 * Binds PaperVideoIndicator's list and player panel from the inflated view by id. Both views are
 * required, and a missing one fails at bind time. unbind nulls the fields and forgets the target.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PaperVideoIndicator_ViewBinding implements Unbinder {
  private PaperVideoIndicator target;

  public PaperVideoIndicator_ViewBinding(PaperVideoIndicator target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_video_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
  }

  @Override
  public void unbind() {
    PaperVideoIndicator target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mPlayerPanel = null;
  }
}
