/*
 * Fills OrderMyActivity's ten order views from a root view: a button, a count text and a
 * ConstraintLayout panel for each of the three order groups, plus the ViewPager. No click
 * listeners are bound here, so unbind() just nulls every field after checking that it has not run
 * before.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds OrderMyActivity's three order tabs (button, count and their panels) and the pager.
 * unbind() clears them.
 */
public class OrderMyActivity_ViewBinding implements Unbinder {
    private OrderMyActivity target;

    /**
     * The decor view works as the root only once the activity's content view contains these ids.
     */
    public OrderMyActivity_ViewBinding(OrderMyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderMyActivity_ViewBinding(OrderMyActivity target, View source) {
        this.target = target;

        // The sign, not-paid and paid groups each have a button and a count text. A missing view
        // in any group throws.
        target.mSign = Utils.findRequiredViewAsType(source, R.id.order_sign, "field 'mSign'", AppCompatButton.class);
        target.mSignNum = Utils.findRequiredViewAsType(source, R.id.order_sign_num, "field 'mSignNum'", AppCompatTextView.class);
        target.mNotPay = Utils.findRequiredViewAsType(source, R.id.order_not_pay, "field 'mNotPay'", AppCompatButton.class);
        target.mNotPayNum = Utils.findRequiredViewAsType(source, R.id.order_not_pay_num, "field 'mNotPayNum'", AppCompatTextView.class);
        target.mPay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'mPay'", AppCompatButton.class);
        target.mPayNum = Utils.findRequiredViewAsType(source, R.id.order_pay_num, "field 'mPayNum'", AppCompatTextView.class);
        // The three panels are ConstraintLayouts with their own ids, separate from the buttons
        // above.
        target.mOrderSign = Utils.findRequiredViewAsType(source, R.id.my_order_sign, "field 'mOrderSign'", ConstraintLayout.class);
        target.mOrderNotPay = Utils.findRequiredViewAsType(source, R.id.my_order_not_pay, "field 'mOrderNotPay'", ConstraintLayout.class);
        target.mOrderPay = Utils.findRequiredViewAsType(source, R.id.my_order_pay, "field 'mOrderPay'", ConstraintLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OrderMyActivity target = this.target;
        // A second unbind() throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSign = null;
        target.mSignNum = null;
        target.mNotPay = null;
        target.mNotPayNum = null;
        target.mPay = null;
        target.mPayNum = null;
        target.mOrderSign = null;
        target.mOrderNotPay = null;
        target.mOrderPay = null;
        target.mViewPager = null;
    }
}
