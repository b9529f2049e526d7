/*
 * Binds RestIndicator's two text views and its finish button from a layout. The constructor stores
 * the views in the target and routes finish clicks to onDissLoss, and unbind clears them again. A
 * second unbind throws IllegalStateException.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class RestIndicator_ViewBinding implements Unbinder {
  private RestIndicator target;

  private View finishView;

  @UiThread
  public RestIndicator_ViewBinding(final RestIndicator target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finish, "method 'onDissLoss'");
    finishView = view;
    // Clicks that arrive in quick succession are dropped by the debouncing listener before they
    // reach onDissLoss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDissLoss();
      }
    });
  }

  @Override
  public void unbind() {
    RestIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.message = null;

    // Removing the listener drops the captured target reference along with the field.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
