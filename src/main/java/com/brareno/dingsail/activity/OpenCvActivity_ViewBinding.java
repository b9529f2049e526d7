/*
 * Binds OpenCvActivity's views and click handlers from its layout. The constructor looks up
 * cv_image and cv_select into fields and routes clicks on cv_select, cv_back and cv_confirm to
 * onViewClicked through debouncing listeners. unbind reverses this once and throws if called
 * again.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class OpenCvActivity_ViewBinding implements Unbinder {
  private OpenCvActivity target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View mSelectView;

  private View mBackView;

  private View mConfirmView;

  public OpenCvActivity_ViewBinding(OpenCvActivity target) {
    // With no explicit source, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public OpenCvActivity_ViewBinding(final OpenCvActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups; the description strings name the field or method in the error for a
    // missing view.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.cv_image, "field 'mImage'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_select, "field 'mSelect' and method 'onViewClicked'");
    target.mSelect = Utils.castView(view, R.id.cv_select, "field 'mSelect'", AppCompatImageView.class);
    mSelectView = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_back, "method 'onViewClicked'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_confirm, "method 'onViewClicked'");
    mConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenCvActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mSelect = null;

    mSelectView.setOnClickListener(null);
    mSelectView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mConfirmView.setOnClickListener(null);
    mConfirmView = null;
  }
}
