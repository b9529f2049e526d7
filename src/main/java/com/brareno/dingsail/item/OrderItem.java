/*
 * Binds one order card in the item_order_cart layout through the shared BaseItem helper, with a
 * nested non-scrolling list of the order's sign items and a CountdownView that runs to the payment
 * deadline. The constructor builds the SignItem list once and writes listCount and updateAt onto
 * the order's SignUp entries. onBind then sets visibility, texts and click listeners from the
 * order's status and the current clock, and attaches the nested adapter again. Button clicks and
 * the end of the countdown go to the OrderDelegate given at creation.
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
import com.brareno.dingsail.widget.countdownview.CountdownView;

import java.util.ArrayList;

/**
 * Card for one order. Its nested list holds only this order's sign items.
 */
public class OrderItem extends BaseItem {
    private OrderInfo mOrderInfo;
    private ArrayList<SignItem> mSignItems = new ArrayList<>();
    private OrderDelegate mDelegate;
    /**
     * Reads mSignItems on every call, so it always reflects the list built in the constructor;
     * being public, it can also be notified from outside this class.
     */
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

    public OrderItem(OrderInfo orderInfo, OrderDelegate delegate) {
        this.mOrderInfo = orderInfo;
        this.mDelegate = delegate;
        for (SignUp up : orderInfo.getOrderDetailInfos()) {
            up.setListCount(orderInfo.getOrderDetailInfos().size());
            // An order with a single entry gets its creation time, and a larger order gets its
            // update time; for example, one entry carries createAt.
            up.setUpdateAt(orderInfo.getOrderDetailInfos().size() == 1 ? orderInfo.getCreateAt() : orderInfo.getUpdateAt());
            mSignItems.add(SignItem.createItem(up));
        }
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_cart;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The time left is taken from the clock at bind time, so a card bound within one second of
        // its deadline, or after it, starts with the timer icon and text hidden.
        helper.setGone(R.id.item_order_cart_bottom_layout, mSignItems.size() <= 1)//是否显示当前的控价，大于一个子项才显示
                .setGone(R.id.item_order_cart_cancel, getOrderInfo().getStatus() == 5)//状态等于5时隐藏取消
                .setGone(R.id.item_order_cart_delete, getOrderInfo().getStatus() != 5)//状态等于5才显示删除
                .setVisible(R.id.item_order_overdue, getOrderInfo().getStatus() == 5)//状态等于5就显示过期标签
                .setGone(R.id.item_order_timer_icon, getOrderInfo().getPayExpireAt() - System.currentTimeMillis() < 1000)//设置当前的图标标签隐藏
                .setGone(R.id.item_order_timer, getOrderInfo().getPayExpireAt() - System.currentTimeMillis() < 1000)//时间标签也隐藏
                .setGone(R.id.item_order_btn_layout, !(getOrderInfo().getStatus() == 0 || getOrderInfo().getStatus() == 1 || getOrderInfo().getStatus() == 5))//控制当前的按钮
                .setText(R.id.item_order_cart_bottom_price, "合计：¥" + getOrderInfo().getAmount())//设置合计
                .setText(R.id.item_order_cart_top_id, "订单编号：" + getOrderInfo().getOrderNo())//设置编号
                .setText(R.id.item_order_cart_bottom_time, "下单时间：" + getOrderInfo().getCreateAt())//设置下单时间
                .setText(R.id.item_order_cart_pay, getOrderInfo().getStatus() == 5 ? R.string.my_order_sign_cart_reset : R.string.my_order_sign_cart_pay)//设置按钮文本内容
                .addOnClickListener(R.id.item_order_cart_cancel, (v -> {//设置取消支付
                    // Cancel and pay check for a null delegate before calling it.
                    if (null != mDelegate) {
                        mDelegate.onCancel(getOrderInfo());
                    }
                }))
                .addOnClickListener(R.id.item_order_cart_delete, (v -> {
                    mDelegate.onDelete(getOrderInfo());
                }))
                .addOnClickListener(R.id.item_order_cart_pay, (v -> {//支付或重新报名
                    if (null != mDelegate) {
                        if (getOrderInfo().getStatus() == 5) {
                            mDelegate.onReset(getOrderInfo());
                        } else {
                            mDelegate.onPay(getOrderInfo());
                        }
                    }
                }));
        // The adapter and a new layout manager are set on every bind, because a recycled view may
        // have shown another order's list.
        RecyclerView recyclerView = (RecyclerView) helper.findViewById(R.id.item_order_recycler);
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        CountdownView countdownView = (CountdownView) helper.findViewById(R.id.item_order_timer);
        // Both calls use the milliseconds left at bind time, so each rebind restarts the countdown
        // from the current clock instead of resuming an older one.
        countdownView.start(getOrderInfo().getPayExpireAt() - System.currentTimeMillis());
        countdownView.updateShow(getOrderInfo().getPayExpireAt() - System.currentTimeMillis());
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Passes the order together with the position from the bind that set this
                // listener.
                mDelegate.onCountdownEnd(getOrderInfo(), position);
            }
        });
        // Refreshes the nested rows after the adapter has been attached again.
        mBaseAdapter.notifyDataSetChanged();
    }


    public static OrderItem createItem(OrderInfo orderInfo, OrderDelegate delegate) {
        return new OrderItem(orderInfo, delegate);
    }

    /**
     * Callbacks from the card's buttons and from its CountdownView.
     */
    public interface OrderDelegate {
        void onPay(OrderInfo orderInfo);

        void onCancel(OrderInfo orderInfo);

        void onDelete(OrderInfo orderInfo);

        void onReset(OrderInfo orderInfo);

        void onCountdownEnd(OrderInfo orderInfo, int position);
    }

}
