/*
 * Binds the player_panel view into FullscreenPlayerActivity.mPlayerPanel, throwing if the layout
 * lacks that id, and nulls the field again on unbind.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class FullscreenPlayerActivity_ViewBinding implements Unbinder {
  private FullscreenPlayerActivity target;

  public FullscreenPlayerActivity_ViewBinding(FullscreenPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullscreenPlayerActivity_ViewBinding(FullscreenPlayerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    target.mPlayerPanel = view;
  }

  @Override
  public void unbind() {
    FullscreenPlayerActivity target = this.target;
    // A second unbind throws, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerPanel = null;
  }
}
