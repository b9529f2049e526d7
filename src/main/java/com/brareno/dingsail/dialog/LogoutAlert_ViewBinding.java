/*
 * Wires LogoutAlert's cancel and confirm buttons to onAlertButtonClick through debounced
 * listeners. The clicked view is passed on so the handler can tell the two buttons apart by id.
 * unbind detaches both listeners and refuses a second call.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class LogoutAlert_ViewBinding implements Unbinder {
  private LogoutAlert target;

  private View view7f0900a7;

  private View view7f090147;

  public LogoutAlert_ViewBinding(final LogoutAlert target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onAlertButtonClick'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onAlertButtonClick'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. LogoutAlert has no bound fields, so only the listeners are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
