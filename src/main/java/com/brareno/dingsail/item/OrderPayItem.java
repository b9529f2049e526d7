/*
 * Binds one paid-order card in the item_order_pay layout, with a nested non-scrolling list of
 * SignPayItem rows built once from the order's detail entries. The constructor copies the order's
 * detail count, update time and status onto each SignUp before wrapping it, so each row can render
 * from its own entry alone. onBind sets the status badge, the total and the payment time, and
 * passes delete clicks to the OrderDelegate.
 */
package com.brareno.dingsail.item;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.SignUp;

import java.util.ArrayList;

public class OrderPayItem extends BaseItem {

    private OrderInfo mOrderInfo;
    private ArrayList<SignPayItem> mSignItems = new ArrayList<>();
    private OrderDelegate mDelegate;
    public BaseRecyclerAdapter mBaseAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mSignItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mSignItems.size()) {
                return null;
            }
            return mSignItems.get(position);
        }
    };

    public OrderPayItem(OrderInfo orderInfo, OrderDelegate delegate) {
        this.mOrderInfo = orderInfo;
        mDelegate = delegate;
        for (SignUp up : orderInfo.getOrderDetailInfos()) {
            up.setListCount(orderInfo.getOrderDetailInfos().size());
            up.setUpdateAt(orderInfo.getUpdateAt());
            // Each entry also receives the order's status, which OrderItem does not copy.
            up.setStatus(orderInfo.getStatus());
            // Rows get no delegate of their own; card-level actions go through mDelegate.
            mSignItems.add(SignPayItem.createItem(up, null));
        }
    }


    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_pay;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The status badge shows only for status 3, and the bottom bar only when the order has two
        // or more entries; the payment time label shows the order's updateAt.
        helper.setGone(R.id.item_order_cart_stauts, getOrderInfo().getStatus() != 3)
                .setGone(R.id.item_order_cart_bottom_layout, mSignItems.size() <= 1)
                .setText(R.id.item_order_cart_bottom_price, "合计：¥" + getOrderInfo().getAmount())
                .setText(R.id.item_order_cart_top_id, "订单编号：" + getOrderInfo().getOrderNo())
                .setText(R.id.item_order_cart_bottom_time, "付款时间：" + getOrderInfo().getUpdateAt())
                .addOnClickListener(R.id.item_order_cart_delete, (v -> {
                    mDelegate.onDelete(getOrderInfo());
                }));

        // The adapter and layout manager are set again on every bind, because the recycled view
        // may have shown another card.
        RecyclerView recyclerView = (RecyclerView) helper.findViewById(R.id.item_order_recycler);
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mBaseAdapter.notifyDataSetChanged();
    }

    public static OrderPayItem createItem(OrderInfo orderInfo, OrderDelegate delegate) {
        return new OrderPayItem(orderInfo, delegate);
    }

    public interface OrderDelegate {
        void onDelete(OrderInfo orderInfo);
    }
}
