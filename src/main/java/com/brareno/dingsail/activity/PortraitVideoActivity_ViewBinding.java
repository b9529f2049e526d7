/*
 * Butter Knife binding for PortraitVideoActivity. It binds the player panel by id from the given
 * root view, and unbind nulls it, throwing if the bindings were already cleared.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PortraitVideoActivity_ViewBinding implements Unbinder {
  private PortraitVideoActivity target;

  public PortraitVideoActivity_ViewBinding(PortraitVideoActivity target) {
    // Uses the activity's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public PortraitVideoActivity_ViewBinding(PortraitVideoActivity target, View source) {
    this.target = target;

    target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
  }

  @Override
  public void unbind() {
    PortraitVideoActivity target = this.target;
    // A repeated unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerPanel = null;
  }
}
