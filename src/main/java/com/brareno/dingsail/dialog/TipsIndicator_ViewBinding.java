/*
 * Routes clicks on TipsIndicator's close and confirm views to its onViewClicked, passing the
 * clicked view, and removes both listeners in unbind. No target fields are set. The binding keeps
 * each view so its listener can be detached. Listeners are debounced, dropping further clicks
 * until a re-enable posted to the main thread runs.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class TipsIndicator_ViewBinding implements Unbinder {
  private TipsIndicator target;

  private View tipsCloseView;

  private View confirmView;

  /**
   * Both ids must exist in source, or the lookup throws IllegalStateException naming
   * onViewClicked.
   */
  public TipsIndicator_ViewBinding(final TipsIndicator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tips_close, "method 'onViewClicked'");
    tipsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing target makes a second unbind throw, and both listeners are
    // detached only on the first call.
    TipsIndicator target = this.target;
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    tipsCloseView.setOnClickListener(null);
    tipsCloseView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
