/*
 * Binds CouponDialog's title, list, cancel icon and accept button by id. Clicks on both the cancel
 * icon and the accept button go to onViewClicked with the clicked view, which the dialog tells
 * apart by id. unbind clears the fields and removes both click listeners; it can run once and
 * throws on a second call.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class CouponDialog_ViewBinding implements Unbinder {
  private CouponDialog target;

  private View viewCouponCancle;

  private View viewCouponAccept;

  @UiThread
  public CouponDialog_ViewBinding(final CouponDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_coupon_title, "field 'mTitle'", AppCompatTextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_coupon_recycler, "field 'mRecycler'", RecyclerView.class);
    View view;
    // The cancel view is looked up once, cast for the field and kept in viewCouponCancle so unbind
    // can later remove its listener. findRequiredView throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.dialog_coupon_cancle, "field 'mCouponCancle' and method 'onViewClicked'");
    target.mCouponCancle = Utils.castView(view, R.id.dialog_coupon_cancle, "field 'mCouponCancle'", AppCompatImageView.class);
    viewCouponCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_coupon_accept, "field 'mCouponAccept' and method 'onViewClicked'");
    target.mCouponAccept = Utils.castView(view, R.id.dialog_coupon_accept, "field 'mCouponAccept'", AppCompatButton.class);
    viewCouponAccept = view;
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
    CouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;
    target.mCouponCancle = null;
    target.mCouponAccept = null;

    viewCouponCancle.setOnClickListener(null);
    viewCouponCancle = null;
    viewCouponAccept.setOnClickListener(null);
    viewCouponAccept = null;
  }
}
