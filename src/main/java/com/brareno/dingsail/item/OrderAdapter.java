/*
 * Shows a list of order cards in a RecyclerView, each card holding a nested non-scrolling list of
 * that order's sign items and a payment countdown. The constructor turns every order's detail
 * entries into SignItem lists that line up with mOrderList by index, then starts a one-second
 * Timer. Each tick moves to the UI thread, writes the remaining time and a flag onto each
 * OrderInfo and calls notifyItemChanged, so onBindViewHolder and setTime redraw the countdown from
 * the stored useTime. The timer is cancelled when the adapter leaves its RecyclerView and
 * restarted when it attaches again, and button clicks go to an optional OrderDelegate.
 */
package com.brareno.dingsail.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseNoRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.widget.mask.MaskButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Public and also settable through setOrderDelegate; it may stay null, and the cancel and pay
     * handlers then do nothing.
     */
    public OrderDelegate mOrderDelegate;
    /**
     * Must be an Activity: the timer task casts it to check whether the screen is finishing and to
     * post work to the UI thread.
     */
    private Context mContext;
    /**
     * Shared with the caller and changed on each tick (useTime, timeFlag); position i here must
     * match position i in mOrderItems.
     */
    private List<OrderInfo> mOrderList;
    /**
     * Each order's sign items; each card's nested list shows its own order's (see ViewHolder).
     */
    private List<List<SignItem>> mOrderItems = new ArrayList<>();
    /**
     * Null while no timer runs; the attach and detach hooks test it so they neither start a second
     * timer nor cancel twice.
     */
    private Timer mTimer;

    /**
     * Builds each order's sign items from its details. It writes listCount and updateAt onto the
     * SignUp objects themselves, so the orders' detail entries are changed in place. A null list
     * or a null detail list throws here.
     */
    public OrderAdapter(Context context, List<OrderInfo> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
        for (OrderInfo orderInfo : orderList) {
            List<SignItem> items = new ArrayList<>();
            for (SignUp up : orderInfo.getOrderDetailInfos()) {
                up.setListCount(orderInfo.getOrderDetailInfos().size());
                up.setUpdateAt(orderInfo.getUpdateAt());
                items.add(SignItem.createItem(up));
            }
            // Added in the same order as the orders, so mOrderItems.get(i) belongs to
            // mOrderList.get(i); adding or removing an order later needs the same change in both
            // lists.
            mOrderItems.add(items);
        }
        // Started here already, so the first onAttachedToRecyclerView finds mTimer set and does
        // not start another.
        startTime();
    }

    /**
     * Schedules a task with no delay and a one-second period on the Timer's own background thread;
     * the local copy lets the task cancel its own timer even after mTimer has been cleared or
     * replaced.
     */
    private void startTime() {
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = (Activity) mContext;
                // Stops ticking once the screen goes away, even if the adapter was never detached
                // from its RecyclerView.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Order fields and notifyItemChanged are touched only on the UI thread, so a tick
                // never runs at the same time as a bind.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int x = 0; x < mOrderList.size(); x++) {
                            // Remaining milliseconds until the payment deadline, measured from the
                            // clock on each tick rather than counted down from the last value.
                            long time = mOrderList.get(x).getPayExpireAt() - System.currentTimeMillis();
                            // Orders with one second or less left are skipped, so their useTime
                            // keeps the last value written and their card is no longer rebound by
                            // the timer.
                            if (time > 1000) {
                                // Stores one second less than the real remainder; for example,
                                // 5,400 ms left gives a useTime of 4,400.
                                time -= 1000;
                                mOrderList.get(x).setUseTime(time);
                                // Reached only when the real remainder was between 1,001 and 2,000
                                // ms; the flag then flips instead of being forced to true. Both
                                // branches rebind the card.
                                if (time <= 1000) {
                                    if (mOrderList.get(x).isTimeFlag()) {
                                        mOrderList.get(x).setTimeFlag(false);
                                        notifyItemChanged(x);
                                    } else {
                                        mOrderList.get(x).setTimeFlag(true);
                                        notifyItemChanged(x);
                                    }
                                } else
                                {
                                    // Any order with more than two seconds left is rebound on
                                    // every tick, so its countdown text advances once per second.
                                    mOrderList.get(x).setTimeFlag(true);
                                    notifyItemChanged(x);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent, the width and height of the layout root are not turned into layout
        // params, and RecyclerView supplies its defaults.
        View view = View.inflate(mContext, R.layout.item_order_cart, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            OrderInfo orderInfo = mOrderList.get(position);
            // Counts this order's detail items, so the bottom bar hides when the order holds at
            // most one item.
            viewHolder.itemOrderCartBottomLayout.setVisibility(orderInfo.getOrderDetailInfos().size()<=1?View.GONE:View.VISIBLE);
            List<SignItem> items = mOrderItems.get(position);
            // Compared by identity: the nested adapter is refreshed only when a recycled holder
            // switches to another order's list, not on every timer rebind.
            if (viewHolder.signItems != items) {
                viewHolder.signItems = items;
                viewHolder.itemOrderRecycler.getAdapter().notifyDataSetChanged();
            }
            // Status 5 swaps the cancel button and the countdown for the overdue badge, and the
            // pay button then shows the reset text.
            viewHolder.itemOrderCartCancel.setVisibility(orderInfo.getStatus() == 5 ? View.GONE : View.VISIBLE);
            viewHolder.itemOrderOverdue.setVisibility(orderInfo.getStatus() == 5 ? View.VISIBLE : View.GONE);
            viewHolder.itemOrderTimerIcon.setVisibility(orderInfo.getStatus() == 5 ? View.GONE : View.VISIBLE);
            viewHolder.itemOrderTimer.setVisibility(orderInfo.getStatus() == 5 ? View.GONE : View.VISIBLE);
            // The button row is shown only for statuses 0, 1 and 5.
            viewHolder.itemOrderBtnLayout.setVisibility(orderInfo.getStatus() == 0 || orderInfo.getStatus() == 1 || orderInfo.getStatus() == 5 ? View.VISIBLE : View.GONE);
            viewHolder.itemOrderCartBottomPrice.setText("合计¥" + orderInfo.getAmount());
            viewHolder.itemOrderCartTopId.setText("订单编号：" + orderInfo.getOrderNo());
            viewHolder.itemOrderCartBottomTime.setText("下单时间：" + orderInfo.getCreateAt());
            viewHolder.itemOrderCartPay.setText(orderInfo.getStatus() == 5 ? R.string.my_order_sign_cart_reset : R.string.my_order_sign_cart_pay);
            // Listeners are replaced on each bind and capture this position's OrderInfo, so a
            // recycled holder never reports the order it showed before.
            viewHolder.itemOrderCartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOrderDelegate) {
                        mOrderDelegate.onCancel(orderInfo);
                    }
                }
            });
            viewHolder.itemOrderCartPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOrderDelegate) {
                        if (orderInfo.getStatus() == 5) {
                            mOrderDelegate.onReset(orderInfo);
                        } else {
                            mOrderDelegate.onPay(orderInfo);
                        }
                    }
                }
            });
            // Runs after the status-based visibility above, so the timer text's visibility ends up
            // following useTime: visible when more than a second is stored, gone otherwise.
            try {
                setTime(viewHolder, position);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the useTime written by the timer tick, which is whatever OrderInfo holds until the
     * first tick, and passes whole seconds on; for example, 4,400 ms becomes 4 s.
     */
    private void setTime(ViewHolder viewHolder, int position) throws ParseException {
        long time = mOrderList.get(position).getUseTime();
        if (time > 1000) {
            viewHolder.itemOrderTimer.setVisibility(View.VISIBLE);
            setTimeShow(time / 1000, viewHolder);
        } else {
            viewHolder.itemOrderTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, then shows one second less, borrowing
     * from minutes and hours. Example: 3,725 gives 1, 2 and 5 and shows 01:02:04; 3,600 gives 1, 0
     * and 0, and the borrow turns it into 00:59:59. Hours are the total count and are not wrapped
     * at 24, so they can run past two digits.
     */
    private void setTimeShow(long time, ViewHolder viewHolder) {
        int hour = (int) (time / 3600);
        int min = (int) (time / 60 % 60);
        int s = (int) (time % 60);
        int day = hour / 24;
        if (--s < 0) {
            --min;
            s = 59;
            if (min < 0) {
                --hour;
                min = 59;
            }
        }
        String showTime = "上架倒计时 " + (hour < 10 ? "0" + hour : hour + "") + ":" + (min < 10 ? "0" + min : min + "") + ":" + (s < 10 ? "0" + s : s + "");
        viewHolder.itemOrderTimer.setText(showTime);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, although the constructor already needs a non-null list.
        return mOrderList != null ? mOrderList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Restarts the countdown after an earlier detach cleared mTimer.
        if (mTimer == null) {
            startTime();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling stops further ticks, and clearing the field lets a later attach create a
        // fresh Timer, because a cancelled java.util.Timer cannot schedule new tasks.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOrderDelegate(OrderDelegate orderDelegate) {
        mOrderDelegate = orderDelegate;
    }


    /**
     * Flat list adapter that shows one SignUp per text row in the item_order layout.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolders> {
        private List<SignUp> mCommentMemberList;

        public CommentAdapter(List<SignUp> comment) {
            this.mCommentMemberList = comment;
        }

        @Override
        public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_order, parent, false);
            ViewHolders vh = new ViewHolders(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolders programaHolder, int position) {
            SignUp signUp = mCommentMemberList.get(position);
            // Fields are separated by tabs, and a leading tab is added unless the order has
            // exactly one detail entry, going by the listCount set in the outer constructor.
            programaHolder.commentName.setText(((signUp.getListCount() == 1) ? "" : "\t") + signUp.getName() + "\t" + signUp.getGradeName() + "\t" +
                            signUp.getSubjectName() + "\t" + "x" + signUp.getBuyCount());
        }

        @Override
        public int getItemCount() {
            return mCommentMemberList.size();
        }


        class ViewHolders extends RecyclerView.ViewHolder {
            TextView commentName;

            public ViewHolders(View itemView) {
                super(itemView);
                commentName = (TextView) itemView.findViewById(R.id.order_name);
            }
        }

    }


    /**
     * Callbacks from the card buttons; the pay button calls onReset for status 5 and onPay for any
     * other status.
     */
    public interface OrderDelegate {
        void onPay(OrderInfo orderInfo);

        void onCancel(OrderInfo orderInfo);

        void onReset(OrderInfo orderInfo);

        void onCountdownEnd(OrderInfo orderInfo,int position);
    }


    /**
     * Holds one card's views plus the list its nested RecyclerView shows; the nested adapter reads
     * signItems on every call, so a rebind only has to swap this field and notify.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView itemOrderCartTopId;
        RelativeLayout itemOrderCartTopLayout;
        RecyclerView itemOrderRecycler;
        AppCompatImageView itemOrderTimerIcon;
        AppCompatTextView itemOrderTimer;
        MaskButton itemOrderCartCancel;
        AppCompatButton itemOrderCartPay;
        ConstraintLayout itemOrderBtnLayout;
        AppCompatImageView itemOrderOverdue;
        AppCompatTextView itemOrderCartBottomTime;
        AppCompatTextView itemOrderCartBottomPrice;
        RelativeLayout itemOrderCartBottomLayout;
        /**
         * Starts empty, so a new holder's nested list shows nothing until the first bind assigns
         * the order's list.
         */
        List<SignItem> signItems = new ArrayList<>();

        private ViewHolder(View view) {
            super(view);
            init(view);
            // Children fill the width, and vertical scrolling is turned off so the nested list
            // does not scroll inside the card.
            LinearLayoutManager manager = new LinearLayoutManager(itemOrderRecycler.getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setOrientation(RecyclerView.VERTICAL);
            itemOrderRecycler.setLayoutManager(manager);
            itemOrderRecycler.setAdapter(new BaseNoRecyclerAdapter() {
                @Override
                public int getItemCount() {
                    return signItems.size();
                }

                @Override
                public BaseItem getItem(int position) {
                    // Positions past the end yield null instead of throwing.
                    if (position >= signItems.size()) {
                        return null;
                    }
                    return signItems.get(position);
                }
            });
        }

        /**
         * Looks up each view by id; any id missing from item_order_cart leaves its field null, and
         * the bind that uses it then throws.
         */
        private void init(View view) {
            itemOrderCartTopId = view.findViewById(R.id.item_order_cart_top_id);
            itemOrderCartTopLayout = view.findViewById(R.id.item_order_cart_top_layout);
            itemOrderRecycler = view.findViewById(R.id.item_order_recycler);
            itemOrderTimerIcon = view.findViewById(R.id.item_order_timer_icon);
            itemOrderCartCancel = view.findViewById(R.id.item_order_cart_cancel);
            itemOrderCartPay = view.findViewById(R.id.item_order_cart_pay);
            itemOrderTimer = view.findViewById(R.id.item_order_timer);
            itemOrderBtnLayout = view.findViewById(R.id.item_order_btn_layout);
            itemOrderOverdue = view.findViewById(R.id.item_order_overdue);
            itemOrderCartBottomTime = view.findViewById(R.id.item_order_cart_bottom_time);
            itemOrderCartBottomPrice = view.findViewById(R.id.item_order_cart_bottom_price);
            itemOrderCartBottomLayout = view.findViewById(R.id.item_order_cart_bottom_layout);
        }
    }
}
