/*
 * Binds Recordindicator's delete, play and record buttons and its record layout by id. All four
 * views are required, and a missing one or the wrong type fails at bind time. unbind clears them.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class Recordindicator_ViewBinding implements Unbinder {
  private Recordindicator target;

  public Recordindicator_ViewBinding(Recordindicator target, View source) {
    this.target = target;

    target.recordDel = Utils.findRequiredViewAsType(source, R.id.record_del, "field 'recordDel'", AppCompatImageButton.class);
    target.recordPlay = Utils.findRequiredViewAsType(source, R.id.record_play, "field 'recordPlay'", AppCompatImageButton.class);
    target.recordRecord = Utils.findRequiredViewAsType(source, R.id.record_record, "field 'recordRecord'", AppCompatImageView.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Recordindicator target = this.target;
    // Calling unbind twice throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled after the target reference is cleared, so no view stays reachable
    // through the fragment.
    target.recordDel = null;
    target.recordPlay = null;
    target.recordRecord = null;
    target.viewRecord = null;
  }
}
