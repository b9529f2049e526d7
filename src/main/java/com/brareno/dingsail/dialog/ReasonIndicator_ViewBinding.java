/*
 * Connects ReasonIndicator's annotated fields and click handler to a layout: the constructor looks
 * up each view by id and stores it in the target, and unbind releases them. Cancel and confirm
 * both go to the same onViewClicked, which tells them apart by view id. The click views are kept
 * here so unbind can detach their listeners.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskTextView;

public class ReasonIndicator_ViewBinding implements Unbinder {
  private ReasonIndicator target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ReasonIndicator_ViewBinding(final ReasonIndicator target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source, naming the quoted description, so a
    // layout that lacks any of these views fails at bind time.
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mResultIndicator = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResultIndicator'", ConstraintLayout.class);
    target.mContent = Utils.findRequiredView(source, R.id.content_container, "field 'mContent'");
    target.mReasonRecycler = Utils.findRequiredViewAsType(source, R.id.reason_recycler, "field 'mReasonRecycler'", RecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.result_message, "field 'mMessage'", MaskTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener drops a click that arrives too soon after another, so one quick
    // double tap does not call onViewClicked twice.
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
  public void unbind() {
    ReasonIndicator target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mResultIndicator = null;
    target.mContent = null;
    target.mReasonRecycler = null;
    target.mMessage = null;

    // Detaching the listeners drops their references to the target, which the anonymous classes
    // capture.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
