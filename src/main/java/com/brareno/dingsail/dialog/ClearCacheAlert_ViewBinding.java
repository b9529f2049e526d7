/*
 * Connects a ClearCacheAlert to its view. The constructor looks up the cancel and confirm views
 * and sends clicks on both to onAlertButtonClick with the clicked view. unbind removes those
 * listeners and drops the references, and may run only once.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ClearCacheAlert_ViewBinding implements Unbinder {
  private ClearCacheAlert target;

  private View view7f0900a7;

  private View view7f090147;

  @UiThread
  public ClearCacheAlert_ViewBinding(final ClearCacheAlert target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id; the description names the method that
    // needed it.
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
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners keeps these views from calling back into the released alert.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
