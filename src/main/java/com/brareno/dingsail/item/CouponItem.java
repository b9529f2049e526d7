/*
 * Binds one coupon to a list row with alternating backgrounds and an optional check box. A click
 * on the row is passed back, with the coupon and its position, to the foreground activity when
 * that activity is an OrderActivity.
 */
package com.brareno.dingsail.item;

import androidx.fragment.app.FragmentActivity;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OrderActivity;
import com.brareno.dingsail.mvp.modal.Coupon;

public class CouponItem extends BaseItem {

    private Coupon mCoupon;
    private boolean mShowCheck = false;
    public Coupon getCoupon() {
        return mCoupon;
    }

    public CouponItem(Coupon coupon, boolean showCheck) {
        this.mCoupon = coupon;
        this.mShowCheck = showCheck;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Even positions use background "two" and odd positions use background "one". For example,
        // position 0 uses two and position 1 uses one.
        helper.setBackgroundRes(R.id.item_coupon_view, position % 2 == 0 ? R.drawable.icon_coupon_bg_two :  R.drawable.icon_coupon_bg_one)
                .setGone(R.id.item_coupon_check,!mShowCheck)
                .setText(R.id.item_coupon_price,"¥"+getCoupon().getPrice())
                .setText(R.id.item_coupon_valid,"使用期限："+getCoupon().getExpireAt())
                .setChecked(R.id.item_coupon_check,getCoupon().mIsCheck())
                .addOnClickListener(R.id.item_coupon_layout,view -> {
                    FragmentActivity activity = (FragmentActivity) App.getInstance().topActivity();
                    // Clicks are ignored unless the top activity is an OrderActivity, the only
                    // screen that handles coupon selection.
                    if (activity instanceof OrderActivity) {
                       ((OrderActivity)activity).onCheck(getCoupon(),position);
                    }
                });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_coupon_check;
    }

    public static CouponItem createItem(Coupon coupon,boolean showCheck) {
        return new CouponItem(coupon,showCheck);
    }
}
