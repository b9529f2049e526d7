/*
 * Binds ResultIndicator's spinner, result panel, icon and message views from a layout by id, and
 * throws at bind time if any of them is missing. unbind sets them back to null. No click handlers
 * are wired. A second unbind throws IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ResultIndicator_ViewBinding implements Unbinder {
  private ResultIndicator target;

  @UiThread
  public ResultIndicator_ViewBinding(ResultIndicator target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mResultPanel = Utils.findRequiredView(source, R.id.result_panel, "field 'mResultPanel'");
    target.mResultIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mResultIcon'", ImageView.class);
    target.mResultMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mResultMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this is null, ResultIndicator's checks on mIndicator treat the dialog as having no
    // views.
    target.mIndicator = null;
    target.mResultPanel = null;
    target.mResultIcon = null;
    target.mResultMessage = null;
  }
}
