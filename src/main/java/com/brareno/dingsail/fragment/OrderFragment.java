/*
 * Lists the orders of one type, fetched through CartPresenter, and handles the actions each row
 * offers: rebuy, pay, delete, cancel and countdown end. A swipe, onResume while visible or
 * onHiddenChanged(false) calls onRefresh, which requests orders for getType(). The presenter
 * answers through the CartView callbacks, and responseOrders rebuilds mBaseItems. The adapter
 * reads mBaseItems live, so each change to that list is followed by a notify call. Actions that
 * show the blocking ResultIndicator rely on a later response callback to hide it.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OrderActivity;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.PayIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.OrderItem;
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

public class OrderFragment extends ButterKnifeFragment implements CartView, OrderItem.OrderDelegate {

    /**
     * Key under which createFragment stores the order type in the arguments bundle; getType reads
     * it back.
     */
    private static final String KEY_TYPE = "key-type";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    private CartPresenter mCartPresenter;

    /**
     * Every instance gets an empty arguments bundle here, so createFragment can write into
     * getArguments() without a null check.
     */
    public OrderFragment() {
        setArguments(new Bundle());
    }

    /**
     * Returns the type given to createFragment, or 0 when the bundle or the key is absent; this
     * value is sent with every order request.
     */
    public int getType() {
        Bundle bundle = getArguments();
        if (bundle == null) { return 0; }
        return bundle.getInt(KEY_TYPE, 0);
    }

    public static OrderFragment createFragment(int type) {
        OrderFragment fragment = new OrderFragment();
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

        // The presenter is given this fragment as its CartView, so its results come back through
        // the response methods below.
        mCartPresenter = new CartPresenter(this);

        mSwipeRefresh.setColorSchemeColors(
                getSupportColor(R.color.colorPrimary),
                getSupportColor(R.color.colorPrimaryDark)
        );
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);

        // With no item animator, the whole-list notifyDataSetChanged calls redraw rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling comes to rest, all rows are rebound from mBaseItems.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while shown; a hidden fragment refreshes when onHiddenChanged reports it
        // visible again.
        if (isVisible()) { onRefresh(); }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { onRefresh(); }
    }

    public void onRefresh() {
        // Of the responses shown, responseOrders and responseFailure turn the spinner off.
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
            // A position past the end yields null instead of an IndexOutOfBoundsException.
            if (position >= mBaseItems.size()) {
                return null;
            }
            return mBaseItems.get(position);
        }
    };

    @Override
    public void onReset(OrderInfo orderInfo) {
        // The blocking indicator stays up until responseSuccess or responseFailure hides it.
        ResultIndicator.show(getActivity());
        mCartPresenter.reBuy(orderInfo.getId());
    }

    @Override
    public void onCountdownEnd(OrderInfo orderInfo, int index) {
        // The row is found by index, not by the orderInfo argument, and the cast requires that row
        // to be an OrderItem. Its status is changed in place before the whole list is redrawn.
        OrderItem orderItem = (OrderItem) mBaseItems.get(index);
        orderItem.getOrderInfo().setStatus(5);
        mBaseItems.set(index, orderItem);
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPay(OrderInfo orderInfo) {
        PayIndicator.open(getChildFragmentManager(), getActivity(), orderInfo, 1);
    }

    @Override
    public void onDelete(OrderInfo orderInfo) {
        // The order is deleted only when the confirm button is pressed; any other button leaves it
        // untouched.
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

    @Override
    public void onCancel(OrderInfo orderInfo) {
        // Unlike onDelete, cancelling asks for no confirmation and shows the blocking indicator
        // while delOrderInfo runs.
        ResultIndicator.show(getActivity());
        mCartPresenter.delOrderInfo(orderInfo.getId());
    }

    @Override
    public void responseSuccess(int type, Result result) {
        ResultIndicator.showSuccess(getBaseActivity(), result.getMessage());
        ResultIndicator.hide(getActivity());
        // For type 3 only, event (1, 5) is posted and the list is fetched again without turning
        // the spinner on.
        if (type == 3) {
            XEventBus.getDefault().post(1, 5);
            mCartPresenter.orderInfos(getType());
        }
    }

    @Override
    public void responseCount(CartOrder cartOrder, boolean isAdd) {
        ResultIndicator.hide(getActivity());
    }

    @Override
    public void responseCarts(ArrayList<CartOrder> cartOrders) {
        ResultIndicator.hide(getActivity());
    }

    @Override
    public void responseSign(ArrayList<SignUp> signUps) {
        ResultIndicator.hide(getActivity());
        // An empty sign-up list opens nothing.
        if (!signUps.isEmpty()) {
            OrderActivity.start(getActivity(), signUps, 0);
        }
    }

    @Override
    public void responseOrders(int type, ArrayList<OrderInfo> orderInfos) {
        mSwipeRefresh.setRefreshing(false);
        // The list is replaced wholesale: 3 orders give 3 OrderItem rows, and 0 orders give a
        // single NoDataItem, so the adapter never shows an empty list after a response.
        mBaseItems.clear();
        if (orderInfos.isEmpty()) {
            mBaseItems.add(NoDataItem.createItem());
        } else {
            for (OrderInfo orderInfo : orderInfos) {
                mBaseItems.add(OrderItem.createItem(orderInfo, this));
            }
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseFailure(Throwable t) {
        // The warning text is the failure's getMessage().
        mSwipeRefresh.setRefreshing(false);
        ResultIndicator.hide(getActivity());
        ResultIndicator.showWarning(getActivity(), t.getMessage());
    }
}
