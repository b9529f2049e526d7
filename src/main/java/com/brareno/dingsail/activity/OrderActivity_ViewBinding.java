/*
 * Looks up the views of OrderActivity's layout into its fields and routes clicks on the confirm
 * button to onViewClicked; unbind clears the fields and the listener again.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  private View orderConfirmView;

  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.mDetailRecycler = Utils.findRequiredViewAsType(source, R.id.order_detail_recycler, "field 'mDetailRecycler'", RecyclerView.class);
    target.mPriceOld = Utils.findRequiredViewAsType(source, R.id.detail_discount_price_old, "field 'mPriceOld'", AppCompatTextView.class);
    target.mPriceNew = Utils.findRequiredViewAsType(source, R.id.detail_discount_price_new, "field 'mPriceNew'", AppCompatTextView.class);
    target.mCouponTips = Utils.findRequiredViewAsType(source, R.id.order_coupon_tips, "field 'mCouponTips'", AppCompatTextView.class);
    target.mCouponRecycler = Utils.findRequiredViewAsType(source, R.id.order_coupon_recycler, "field 'mCouponRecycler'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.order_confirm, "field 'mOrderConfirm' and method 'onViewClicked'");
    target.mOrderConfirm = Utils.castView(view, R.id.order_confirm, "field 'mOrderConfirm'", AppCompatButton.class);
    // Kept so unbind can remove the click listener afterwards.
    orderConfirmView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one is handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mCouponLayout = Utils.findRequiredView(source, R.id.order_coupon_layout, "field 'mCouponLayout'");
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRecycler = null;
    target.mPriceOld = null;
    target.mPriceNew = null;
    target.mCouponTips = null;
    target.mCouponRecycler = null;
    target.mOrderConfirm = null;
    target.mCouponLayout = null;

    orderConfirmView.setOnClickListener(null);
    orderConfirmView = null;
  }
}
