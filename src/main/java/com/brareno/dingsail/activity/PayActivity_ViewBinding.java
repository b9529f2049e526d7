/*
 * Butter Knife binding for PayActivity. It finds the check_update view and attaches a debounced
 * click that calls onViewClicked. unbind removes that listener and throws if the bindings were
 * already cleared.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View checkUpdateView;

  public PayActivity_ViewBinding(PayActivity target) {
    // The activity's decor view serves as the root for the id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onViewClicked'");
    // Kept so unbind can detach the listener.
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
