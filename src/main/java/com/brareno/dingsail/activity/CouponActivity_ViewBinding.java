/*
 * Binds CouponActivity's tip text, coupon list and refresh layout by id into its fields, failing
 * when a view is missing or has the wrong type. unbind clears those fields and throws if it is
 * called a second time.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.mTips = Utils.findRequiredViewAsType(source, R.id.my_coupon_tips, "field 'mTips'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.my_coupon_recycler, "field 'mRecycler'", SwipeRecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.my_coupon_swipe, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mRecycler = null;
    target.mSwipeRefresh = null;
  }
}
