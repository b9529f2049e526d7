/*
 * Attaches SplashEndFragment's click handler to its splash_btn view and removes it on unbind. The
 * button is kept in a field so unbind can clear its listener.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class SplashEndFragment_ViewBinding implements Unbinder {
  private SplashEndFragment target;

  private View splashBtn;

  public SplashEndFragment_ViewBinding(final SplashEndFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.splash_btn, "method 'onViewClicked'");
    splashBtn = view;
    // DebouncingOnClickListener drops clicks that come too close together, so rapid taps call
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    splashBtn.setOnClickListener(null);
    splashBtn = null;
  }
}
