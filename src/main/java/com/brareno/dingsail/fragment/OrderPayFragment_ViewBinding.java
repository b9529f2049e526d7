/*
 * Fills OrderPayFragment's refresh layout and order list from the fragment's view and nulls them
 * in unbind(). Both ids are required, so the layout must carry swipe_refresh as the app's
 * SwipeRefreshLayout and recycler_view as a SwipeRecyclerView, or the constructor throws
 * IllegalStateException; calling unbind() a second time throws too.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds OrderPayFragment's refresh layout and order list. unbind() clears them.
 */
public class OrderPayFragment_ViewBinding implements Unbinder {
    private OrderPayFragment target;

    public OrderPayFragment_ViewBinding(OrderPayFragment target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderPayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecyclerView = null;
    }
}
