/*
 * Binds OrderCartFragment's six view fields from the inflated root and attaches click handlers:
 * the confirm button calls onConfirm and the select-all checkbox calls onSelected, each through a
 * DebouncingOnClickListener. Both clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears the fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class OrderCartFragment_ViewBinding implements Unbinder {

    private OrderCartFragment target;

    private View confirmView;

    private View selectView;

    public OrderCartFragment_ViewBinding(final OrderCartFragment target, View source) {
        this.target = target;
        target.mPriceTxt = Utils.findRequiredViewAsType(source, R.id.cart_price, "field 'mPriceTxt'", AppCompatTextView.class);
        // The lookup and the cast are split so the same View can be kept and given a listener. The
        // message names both the field and the method for the failure report.
        View view = Utils.findRequiredView(source, R.id.cart_confirm, "field 'mConfirm' and method 'onConfirm'");
        target.mConfirm = Utils.castView(view, R.id.cart_confirm, "field 'mConfirm'", AppCompatButton.class);
        confirmView = view;
        // Butter Knife's debouncing listener drops repeated taps that arrive before the first one
        // is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirm();
            }
        });
        target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.cart_price_layout, "field 'mPriceLayout'", LinearLayoutCompat.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        View view1 = Utils.findRequiredView(source, R.id.cart_select, "field 'mCheckBox' and method 'onSelected'");
        target.mCheckBox = Utils.castView(view1, R.id.cart_select, "field 'mCheckBox'", AppCompatCheckBox.class);
        selectView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelected();
            }
        });
    }

    @Override
    public void unbind() {
        OrderCartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPriceTxt = null;
        target.mConfirm = null;
        target.mPriceLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mCheckBox = null;
        // Detaching the listeners stops the views from keeping a reference to the fragment after
        // unbind.
        confirmView.setOnClickListener(null);
        confirmView = null;
        selectView.setOnClickListener(null);
        selectView = null;
    }
}
