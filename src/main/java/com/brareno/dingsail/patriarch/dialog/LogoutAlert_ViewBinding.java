/*
 * Routes taps on the cancel and confirm views of a LogoutAlert to onAlertButtonClick and removes
 * those listeners again in unbind(); the alert has no bound fields, so nothing on it needs
 * clearing.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class LogoutAlert_ViewBinding implements Unbinder {
  private LogoutAlert target;

  private View cancelView;

  private View confirmView;

  public LogoutAlert_ViewBinding(final LogoutAlert target, View source) {
    this.target = target;

    View view;
    // Both buttons share one handler that receives the clicked view, so the alert can tell the
    // result from the view id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onAlertButtonClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onAlertButtonClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
