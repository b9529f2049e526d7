/*
 * Shows one type of order as OrderPayItem rows, loaded through CartPresenter, with delete as the
 * only row action. onRefresh runs on a swipe, on onResume while visible and when the fragment is
 * unhidden. Each refresh shows both the swipe spinner and the blocking ResultIndicator and
 * requests orders for getType(). The presenter answers through the CartView callbacks:
 * responseOrders rebuilds mBaseItems, which the adapter reads live, and responseFailure clears
 * both indicators.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.OrderPayItem;
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.CartPresenter;
import com.brareno.dingsail.mvp.view.CartView;
import com.brareno.dingsail.util.event.XEventBus;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class OrderPayFragment extends ButterKnifeFragment implements CartView, OrderPayItem.OrderDelegate {

    /**
     * Key under which createFragment stores the order type; getType reads it back.
     */
    private static final String KEY_TYPE = "key-type";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    private CartPresenter mCartPresenter;

    /**
     * Each instance starts with an empty arguments bundle, which createFragment fills without a
     * null check.
     */
    public OrderPayFragment() {
        setArguments(new Bundle());
    }

    /**
     * A bundle without the key gives 1, while no bundle at all gives 0.
     */
    public int getType() {
        Bundle bundle = getArguments();
        if (bundle == null) { return 0; }
        return bundle.getInt(KEY_TYPE, 1);
    }

    public static OrderPayFragment createFragment(int type) {
        OrderPayFragment fragment = new OrderPayFragment();
        Bundle bundle = fragment.getArguments();
        bundle.putInt(KEY_TYPE, type);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order;
    }

    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        // The presenter reports back to this fragment through the CartView methods below.
        mCartPresenter = new CartPresenter(this);

        mSwipeRefresh.setColorSchemeColors(
                getSupportColor(R.color.colorPrimary),
                getSupportColor(R.color.colorPrimaryDark)
        );
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);

        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip this and refresh through onHiddenChanged(false) instead.
        if (isVisible()) { onRefresh(); }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { onRefresh(); }
    }

    public void onRefresh() {
        // The blocking indicator is shown as well as the spinner. responseOrders and
        // responseFailure hide both.
        ResultIndicator.show(getActivity());
        mSwipeRefresh.setRefreshing(true);
        mCartPresenter.orderInfos(getType());
    }

    public ArrayList<BaseItem> mBaseItems = new ArrayList<>();
    public BaseRecyclerAdapter mBaseAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mBaseItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            // A position past the end returns null rather than throwing.
            if (position >= mBaseItems.size()) {
                return null;
            }
            return mBaseItems.get(position);
        }
    };

    @Override
    public void responseSuccess(int type, Result result) {
        // For type 3 only, event (1, 5) is posted and the orders are fetched again; the rows
        // change when responseOrders arrives.
        ResultIndicator.showSuccess(getActivity(), result.getMessage());
        if (type == 3) {
            XEventBus.getDefault().post(1, 5);
            mCartPresenter.orderInfos(getType());
        }
    }

    @Override
    public void responseCount(CartOrder cartOrder, boolean isAdd) {

    }

    @Override
    public void responseCarts(ArrayList<CartOrder> cartOrders) {
        ResultIndicator.hide(getActivity());
    }

    @Override
    public void responseSign(ArrayList<SignUp> signUps) {
        ResultIndicator.hide(getActivity());
    }

    @Override
    public void responseOrders(int type, ArrayList<OrderInfo> orderInfos) {
        ResultIndicator.hide(getActivity());
        mSwipeRefresh.setRefreshing(false);
        mBaseItems.clear();
        // An empty result becomes a single NoDataItem row; otherwise each order becomes one
        // OrderPayItem, so 2 orders give 2 rows.
        if (orderInfos.isEmpty()) {
            mBaseItems.add(NoDataItem.createItem());
        } else {
            for (OrderInfo orderInfo : orderInfos) {
                mBaseItems.add(OrderPayItem.createItem(orderInfo, this));
            }
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseFailure(Throwable t) {
        // A single hide call carries the failure message as well as closing the indicator.
        ResultIndicator.hide(getActivity(), false, t.getMessage());
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDelete(OrderInfo orderInfo) {
        // delOrderInfo runs only when the confirm button is pressed; the outcome arrives through
        // responseSuccess or responseFailure.
        CommonIndicator.open(getChildFragmentManager(),
                getString(R.string.confirm_delete_order),
                R.string.confirm, R.string.cancel,
                buttonRes -> {
                    if (buttonRes == R.string.confirm) {
                        mCartPresenter.delOrderInfo(orderInfo.getId());
                    }
                }
        );
    }
}
