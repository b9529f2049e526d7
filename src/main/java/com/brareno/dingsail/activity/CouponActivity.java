/*
 * Lists the user's coupons in a swipe-to-refresh view, using the item list and adapter inherited
 * from ButterKnifeActivity. onCreate shows a loading placeholder and asks OrderPresenter for
 * coupons, and a swipe asks again. responseCoupons or responseFailure then replaces every item and
 * updates the tip line, which counts coupons with seven or fewer days left and is hidden when that
 * count is zero.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.CouponDialog;
import com.brareno.dingsail.dialog.SignDialog;
import com.brareno.dingsail.item.CouponItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.presenter.OrderPresenter;
import com.brareno.dingsail.mvp.view.OrderView;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class CouponActivity extends ButterKnifeActivity implements OrderView {
  private static final String TAG = "CouponActivity";

  public static void start(Context context) {
    Intent intent = new Intent(context, CouponActivity.class);
    context.startActivity(intent);
  }

  OrderPresenter mOrderPresenter;

  @BindView(R.id.my_coupon_tips)
  TextView mTips;

  @BindView(R.id.my_coupon_recycler)
  SwipeRecyclerView mRecycler;

  @BindView(R.id.my_coupon_swipe)
  SwipeRefreshLayout mSwipeRefresh;

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_coupon;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showBar(BackBar.create(R.string.my_coupon, this::onBackPressed));
    mOrderPresenter = new OrderPresenter(this);

    mSwipeRefresh.setColorSchemeColors(getSupportColor(R.color.colorPrimary),
        getSupportColor(R.color.colorPrimaryDark));
    mSwipeRefresh.setOnRefreshListener(this::onRefresh);
    mRecycler.setAdapter(mBaseAdapter);
    // Because the list was just cleared, the loading item is always added.
    mBaseItems.clear();
    if (mBaseItems.isEmpty()) {
      mBaseItems.add(new LoadingItem());
      mBaseAdapter.notifyDataSetChanged();
    }
    onRefresh();
  }

  @SuppressWarnings("all")
  void onShow() {
    CouponDialog.create(mBaseItems)
        .show(getSupportFragmentManager());

    SignDialog.create(mBaseItems)
        .show(getSupportFragmentManager());
  }

  void onRefresh() {
    // The spinner stays on until one of the response callbacks turns it off.
    mSwipeRefresh.setRefreshing(true);
    mOrderPresenter.getCoupons();
  }

  @Override
  public void responseFailure(Throwable e) {
    mSwipeRefresh.setRefreshing(false);
    // On failure the list holds only the no-data item, and the tip is hidden with a count of 0.
    mBaseItems.clear();
    mBaseItems.add(NoDataItem.createItem());

    mTips.setVisibility(View.GONE);
    mTips.setText(String.format(Locale.CHINESE, getString(R.string.my_coupon_tips), 0));
    mBaseAdapter.notifyDataSetChanged();
  }

  @Override
  public void responseCoupons(ArrayList<Coupon> list) {
    mSwipeRefresh.setRefreshing(false);
    mBaseItems.clear();
    int unUsedCount = 0;
    // An empty result shows the no-data item and leaves the count at 0, which hides the tip.
    if (list.isEmpty()) {
      mBaseItems.add(NoDataItem.createItem());
    } else {
      for (Coupon coupon : list) {
        // Coupons with leftDays 3, 7 and 10 give a count of 2; zero or negative values also count.
        if (coupon.leftDays <= 7) {
          unUsedCount++;
        }
        mBaseItems.add(CouponItem.createItem(coupon, false));
      }
    }
    if(unUsedCount == 0){
      mTips.setVisibility(View.GONE);
    } else {
      mTips.setVisibility(View.VISIBLE);
    }
    // The count is formatted into the string resource with the Chinese locale.
    mTips.setText(String.format(Locale.CHINESE, getString(R.string.my_coupon_tips), unUsedCount));
    mBaseAdapter.notifyDataSetChanged();
  }

  /**
   * The remaining OrderView callbacks need no action on this screen.
   */
  @Override
  public void responseSuccess(int type, OrderInfo orderInfo) {

  }

  @Override
  public void responseSuccess(int type, Result result) {

  }
}
