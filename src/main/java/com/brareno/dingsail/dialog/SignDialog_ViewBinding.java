/*
 * Connects SignDialog's title, list and two buttons to its fields, and routes clicks on the cancel
 * icon and the accept button to onViewClicked. unbind clears those fields and listeners, and may
 * run only once. Both listeners are debounced, so further clicks are dropped until a re-enable
 * posted to the main thread runs.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class SignDialog_ViewBinding implements Unbinder {
  private SignDialog target;

  /**
   * This and the View field below are kept so unbind can remove the two click listeners.
   */
  private View couponCancleView;

  private View couponAcceptView;

  /**
   * All four ids must exist in source. A missing view or a wrong type throws IllegalStateException
   * naming the field from the description.
   */
  public SignDialog_ViewBinding(final SignDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_coupon_title, "field 'mTitle'", AppCompatTextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_coupon_recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_coupon_cancle, "field 'mCouponCancle' and method 'onViewClicked'");
    target.mCouponCancle = Utils.castView(view, R.id.dialog_coupon_cancle, "field 'mCouponCancle'", AppCompatImageView.class);
    couponCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_coupon_accept, "field 'mCouponAccept' and method 'onViewClicked'");
    target.mCouponAccept = Utils.castView(view, R.id.dialog_coupon_accept, "field 'mCouponAccept'", AppCompatButton.class);
    couponAcceptView = view;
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
    // target is cleared first, so a second unbind throws instead of repeating the cleanup.
    SignDialog target = this.target;
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Releases the target's view references, then detaches each listener, which drops the target
    // the listener captured.
    target.mTitle = null;
    target.mRecycler = null;
    target.mCouponCancle = null;
    target.mCouponAccept = null;

    couponCancleView.setOnClickListener(null);
    couponCancleView = null;
    couponAcceptView.setOnClickListener(null);
    couponAcceptView = null;
  }
}
