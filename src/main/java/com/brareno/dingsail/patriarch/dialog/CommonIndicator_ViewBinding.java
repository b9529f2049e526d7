/*
 * Connects a CommonIndicator to its message text, confirm button and cancel button, and clears
 * those fields again in unbind(); it adds no listeners, because the dialog sets its own in
 * doUpdate.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class CommonIndicator_ViewBinding implements Unbinder {
  private CommonIndicator target;

  /**
   * Fails at once if any of the three ids is missing from the layout or has an incompatible widget
   * class.
   */
  public CommonIndicator_ViewBinding(CommonIndicator target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mContentView'", TextView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmBtn'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelBtn'", MaskButton.class);
  }

  @Override
  public void unbind() {
    CommonIndicator target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mConfirmBtn = null;
    target.mCancelBtn = null;
  }
}
