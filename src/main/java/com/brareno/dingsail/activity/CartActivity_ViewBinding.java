/*
 * Binds CartActivity's price, confirm, layout, list, refresh and select views from a view tree,
 * and wires two click handlers, then undoes all of it in unbind. Each required lookup fails if the
 * id is missing or the view is of the wrong type. The confirm and select views are also kept in
 * fields, so that unbind can detach their listeners. Unbind works once only: it nulls target, so a
 * second call throws.
 */
package com.brareno.dingsail.activity;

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

public class CartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CartActivity target;

  /**
   * Kept only so unbind can remove the confirm click listener.
   */
  private View confirmView;

  private View selectView;

  public CartActivity_ViewBinding(CartActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    target.mPriceTxt = Utils.findRequiredViewAsType(source, R.id.cart_price, "field 'mPriceTxt'", AppCompatTextView.class);
    // One view serves both the mConfirm field and the onConfirm click, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.cart_confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = Utils.castView(view, R.id.cart_confirm, "field 'mConfirm'", AppCompatButton.class);
    confirmView = view;
    // ButterKnife's debouncing listener drops a second click that arrives while one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.cart_price_layout, "field 'mPriceLayout'", LinearLayoutCompat.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cart_select, "field 'mCheckBox' and method 'onSelected'");
    target.mCheckBox = Utils.castView(view, R.id.cart_select, "field 'mCheckBox'", AppCompatCheckBox.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  public void unbind() {
    CartActivity target = this.target;
    // Rejects a second unbind, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceTxt = null;
    target.mConfirm = null;
    target.mPriceLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mCheckBox = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    confirmView.setOnClickListener(null);
    confirmView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
