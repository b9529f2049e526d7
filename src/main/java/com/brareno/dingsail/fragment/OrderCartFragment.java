/*
 * Shopping cart screen. CartPresenter fetches the cart on every resume and pull-to-refresh, and
 * responseCarts rebuilds the rows as CartItems, carrying each order's selection over by ID and
 * summing the selected total into mPrice. Row callbacks and select-all change mPrice step by step
 * and rewrite the price label, while count changes and deletions go to the presenter, whose
 * success callback fetches the cart again. Confirm collects the selected orders' goods and opens
 * OrderActivity; onDelete removes the selected rows after a confirmation dialog. mBaseItems is the
 * adapter's only source and holds either CartItems or a single NoDataItem.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OrderActivity;
import com.brareno.dingsail.activity.OrderMyActivity;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.CartItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.CartPresenter;
import com.brareno.dingsail.mvp.view.CartView;
import com.brareno.dingsail.util.event.XEventBus;
import com.brareno.util.$;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

/**
 * <h1>订单购物车</h1>
 */
public class OrderCartFragment extends ButterKnifeFragment implements CartView, CartItem.CartDelegate, OrderMyActivity.onDeleteListener {

    private CartPresenter mCartPresenter;

    @BindView(R.id.cart_select)
    AppCompatCheckBox mCheckBox;

    @BindView(R.id.cart_confirm)
    AppCompatButton mConfirm;

    @BindView(R.id.cart_price_layout)
    LinearLayoutCompat mPriceLayout;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.cart_price)
    AppCompatTextView mPriceTxt;

    /**
     * Select-all state: flipped by onSelected and turned off by any single-row check.
     */
    private boolean mIsChecked = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order_cart;
    }

    public static OrderCartFragment createFragment() {
        return new OrderCartFragment();
    }

    /**
     * Rows behind mBaseAdapter; the next two lists are scratch space reused by onConfirm, onDelete
     * and responseCarts.
     */
    public ArrayList<BaseItem> mBaseItems = new ArrayList<>();
    public ArrayList<BaseItem> mSelectedItems = new ArrayList<>();
    public ArrayList<BaseItem> mUnSelectedItems = new ArrayList<>();
    /**
     * Running total of the selected orders, shown as "¥" followed by the value.
     */
    private float mPrice = 0;

    public BaseRecyclerAdapter mBaseAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mBaseItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mBaseItems.size()) {
                return null;
            }
            return mBaseItems.get(position);
        }
    };

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        mCartPresenter = new CartPresenter(this);
        mSwipeRefresh.setColorSchemeColors(getSupportColor(R.color.colorPrimary), getSupportColor(R.color.colorPrimaryDark));
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);
        //禁止默认的动画
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mBaseAdapter);

        //价格初始化
        mPrice = 0.0f;
        mPriceTxt.setText("¥" + mPrice);
    }


    @Override
    public void onResume() {
        // The cart is fetched before super.onResume, so it is reloaded every time the fragment
        // resumes, including on return from OrderActivity.
        onRefresh();
        super.onResume();
    }

    @OnClick(R.id.cart_confirm)
    public void onConfirm() {
        // A NoDataItem at position 0 marks an empty cart, so the casts below only meet CartItems.
        if (mBaseItems.isEmpty() || mBaseItems.get(0) instanceof NoDataItem) {
            ResultIndicator.showWarning(getActivity(), "请先添加课程");
            return;
        }

        mSelectedItems.clear();
        mUnSelectedItems.clear();

        StringBuffer idBuffer = new StringBuffer();
        if (!mBaseItems.isEmpty()) {

            final int size = mBaseItems.size();
            // Splits the rows into selected and unselected by each order's flag.
            for (int i = 0; i < size; i++) {
                CartItem cartItem = ((CartItem) mBaseItems.get(i));
                if (cartItem.getCartOrder().mIsSelected()) {
                    idBuffer.append(cartItem.getCartOrder().getId() + ",");
                    if (i == size - 1) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    mSelectedItems.add(cartItem);
                } else {
                    mUnSelectedItems.add(cartItem);
                }
            }
        }

        if (mSelectedItems.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), "请先选中课程");
            return;
        }
        // Collects the goods of each selected order and opens OrderActivity with the same argument
        // 1 used by onPay.
        ArrayList<SignUp> signUps = new ArrayList<>();
        for (BaseItem item : mSelectedItems) {
            if (item instanceof CartItem) {
                signUps.add(((CartItem) item).getCartOrder().getGoods());
            }
        }

        if (!signUps.isEmpty()) {
            OrderActivity.start(getActivity(), signUps, 1);
        }
    }

    /**
     * 全选
     */
    @OnClick(R.id.cart_select)
    public void onSelected() {
        // Sets every order to the opposite of the current select-all state. When selecting, mPrice
        // is rebuilt as the sum of amountPrice × count, so 10.0 × 2 plus 5.5 × 1 gives 25.5; when
        // clearing, it stays 0.
        if (!mBaseItems.isEmpty()) {
            mPrice = 0.0f;
            for (BaseItem baseItem : mBaseItems) {
                if (baseItem instanceof CartItem) {
                    CartItem cartItem = ((CartItem) baseItem);
                    cartItem.getCartOrder().setSelected(!mIsChecked);
                    if (!mIsChecked) {
                        mPrice = $.addPrice(mPrice, cartItem.getCartOrder().getGoods().getAmountPrice() * cartItem.getCartOrder().getCount());
                    }
                }
            }
            // The assignment inside the call flips the state and syncs the checkbox in one step.
            mCheckBox.setChecked(mIsChecked = !mIsChecked);
            mBaseAdapter.notifyDataSetChanged();
            mPriceTxt.setText("¥" + mPrice);
        }

    }

    public void onRefresh() {
        // The spinner is stopped by responseCarts or responseFailure.
        mSwipeRefresh.setRefreshing(true);
        mCartPresenter.myCart();
    }

    @Override
    public void responseSuccess(int type, Result result) {
        // Runs after an edit or delete: posts the (1, 0) event, shows the server message and
        // fetches the cart again.
        XEventBus.getDefault().post(1, 0);
        ResultIndicator.showSuccess(getActivity(), result.getMessage());
        mCartPresenter.myCart();
    }

    @Override
    public void responseSign(ArrayList<SignUp> signUps) {

    }

    @Override
    public void responseCarts(final ArrayList<CartOrder> cartOrders) {
        mSwipeRefresh.setRefreshing(false);
        ResultIndicator.hide(getActivity());


        // The old rows are moved into mSelectedItems before clearing so their flags can be matched
        // by order ID. An order selected before the refresh stays selected, and its amountPrice ×
        // count is added to mPrice again.
        mSelectedItems.clear();
        mSelectedItems.addAll(mBaseItems);
        mBaseItems.clear();
        mPrice = 0.0f;
        if (mBaseItems.isEmpty()) {
            if (cartOrders.isEmpty()) {
                // An empty cart is shown as a single NoDataItem row.
                mBaseItems.add(NoDataItem.createItem());
            } else {
                for (CartOrder item : cartOrders) {
                    for (BaseItem old : mSelectedItems) {
                        if (old instanceof CartItem && item.getId().equals(((CartItem) old).getCartOrder().getId())) {
                            item.setSelected(((CartItem) old).getCartOrder().mIsSelected());
                        }
                    }
                    if (item.mIsSelected()) {
                        mPrice = $.addPrice(mPrice, item.getGoods().getAmountPrice() * item.getCount());
                    }
                    mBaseItems.add(CartItem.createItem(getActivity(), item, true, this));
                }
            }

        } else {
            mSelectedItems.clear();
            mSelectedItems.addAll(mBaseItems);
            mBaseItems.clear();
            for (CartOrder item : cartOrders) {
                for (BaseItem cartItem : mSelectedItems) {
                    CartItem selectedItem = ((CartItem) cartItem);
                    if (item.getId().equals(selectedItem.getCartOrder().getId())) {
                        item.setSelected(selectedItem.getCartOrder().mIsSelected());
                        mBaseItems.add(CartItem.createItem(getActivity(), item, true, this));

                    }
                }

            }
        }

        mPriceTxt.setText("¥" + mPrice);
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseOrders(int type, ArrayList<OrderInfo> orderInfos) { }

    @Override
    public void responseCount(CartOrder cartOrder, boolean isAdd) { }

    @Override
    public void responseFailure(Throwable e) {
        mSwipeRefresh.setRefreshing(false);
        // Stops the spinner and hides the indicator, passing the error message.
        ResultIndicator.hide(getActivity(), false, e.getMessage());

    }


    @Override
    public void onCheck(CartOrder cartOrder, int position) {
        // Checking any single row turns select-all off.
        if (mIsChecked) {
            mIsChecked = !mIsChecked;
        }

        // The price moves before the flag flips: a selected order subtracts amountPrice ×
        // buyCount, and an unselected one adds it, so 12.0 × 3 adds 36.0. The row is then replaced
        // with a fresh CartItem at the same position.
        if (cartOrder.mIsSelected()) {
            mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
        } else {
            mPrice = $.addPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
        }
        mCheckBox.setChecked(mIsChecked);

        cartOrder.setSelected(!cartOrder.mIsSelected());
        mBaseItems.set(position, CartItem.createItem(getActivity(), cartOrder, true, this));
        mBaseAdapter.notifyDataSetChanged();

        mPriceTxt.setText("¥" + mPrice);
    }

    @Override
    public void onPay(CartOrder cartOrder) {
        ArrayList<SignUp> signUps = new ArrayList<>();
        signUps.add(cartOrder.getGoods());
        OrderActivity.start(getActivity(), signUps, 1);
    }

    @Override
    public void onDelete(boolean isDelete) {
        // Splits the CartItems by selection and joins the selected IDs with commas, so orders 7
        // and 9 give "7,9".
        mSelectedItems.clear();
        mUnSelectedItems.clear();
        StringBuffer idBuffer = new StringBuffer();
        if (!mBaseItems.isEmpty()) {
            final int size = mBaseItems.size();
            for (int i = 0; i < size; i++) {
                BaseItem baseItem = mBaseItems.get(i);
                if (baseItem instanceof CartItem) {
                    CartItem cartItem = ((CartItem) baseItem);
                    if (cartItem.getCartOrder().mIsSelected()) {
                        if (idBuffer.length() > 0) {
                            idBuffer.append(",");
                        }
                        idBuffer.append(cartItem.getCartOrder().getId());
                        mSelectedItems.add(baseItem);
                    } else {
                        mUnSelectedItems.add(baseItem);
                    }
                }
            }
        }

        if (mSelectedItems.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), "请先选中课程");
            return;
        }
        // Only the confirm button changes anything. The rows are replaced locally by the
        // unselected ones, or by a NoDataItem if none remain. The total resets to 0 because every
        // selected order is gone, and the joined IDs are sent for deletion.
        CommonIndicator.open(getChildFragmentManager(), getString(R.string.confirm_delete_cart),
                R.string.confirm, R.string.cancel,
                which -> {
                    if (which == R.string.confirm) {
                        mBaseItems.clear();
                        if (mUnSelectedItems.isEmpty()) {
                            mUnSelectedItems.add(NoDataItem.createItem());
                        }
                        mBaseItems.addAll(mUnSelectedItems);
                        mBaseAdapter.notifyDataSetChanged();

                        mPrice = 0.0f;
                        mPriceTxt.setText("¥" + mPrice);
                        mCartPresenter.delMyCart(idBuffer.toString());
                    }

                });
    }

    @Override
    public void onAdd(CartOrder cartOrder) {
        // Only a selected order changes the shown total, by one unit price; the count edit is sent
        // in every case.
        if (cartOrder.mIsSelected()) {
            mPrice = $.addPrice(mPrice, cartOrder.getGoods().getAmountPrice());
            mPriceTxt.setText("¥" + mPrice);
        }
        mCartPresenter.editMyCart(cartOrder, true);
    }

    @Override
    public void onSubtract(CartOrder cartOrder) {
        // Mirrors onAdd: a selected order lowers the total by one unit price before the edit is
        // sent.
        if (cartOrder.mIsSelected()) {
            mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice());
            mPriceTxt.setText("¥" + mPrice);
        }
        mCartPresenter.editMyCart(cartOrder, false);
    }

    @Override
    public void onCancel(CartOrder cartOrder) {
        // The indicator is hidden again by responseCarts or responseFailure. A selected order's
        // full line total is taken off the price.
        ResultIndicator.show(getActivity());
        mCartPresenter.delMyCart(cartOrder.getId());
        if (cartOrder.mIsSelected()) {
            mPrice = $.subtractPrice(mPrice, cartOrder.getGoods().getAmountPrice() * cartOrder.getGoods().getBuyCount());
        }
        mPriceTxt.setText("¥" + mPrice);
    }
}
