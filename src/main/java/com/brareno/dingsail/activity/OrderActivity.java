/*
 * Builds an order-confirmation screen from the SignUp list passed in the starting Intent, totals
 * its prices and lets the user apply coupons before submitting. onCreate sums price times buy
 * count into the old and new totals, counts the units bought as the coupon limit, then asks
 * OrderPresenter for coupons. responseCoupons pre-checks coupons up to that limit, and onAdd,
 * onSubtract and onCheck keep the limit, the checked count, the coupon discount and the totals in
 * step, rewriting the button text as total minus discount. onViewClicked sends the item ids and
 * counts as JSON plus the checked coupon ids to placeOrder, and a returned OrderInfo opens the
 * payment dialog.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.PayIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.CouponItem;
import com.brareno.dingsail.item.SignOrderItem;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.OrderPresenter;
import com.brareno.dingsail.mvp.view.OrderView;
import com.brareno.util.$;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

public class OrderActivity extends ButterKnifeActivity implements OrderView, SignOrderItem.SignDelegate {
    private static final String KEY_CLASS = "key-class";
    private static final String KEY_CART = "key-cart";
    /**
     * onCreate iterates signUps without a null check, so a list must be passed; isCart is
     * forwarded unchanged to placeOrder.
     */
    public static void start(Context context, ArrayList<SignUp> signUps, int isCart) {
        context.startActivity(new Intent(context, OrderActivity.class)
                .putParcelableArrayListExtra(KEY_CLASS, signUps)
                .putExtra(KEY_CART, isCart)
        );
    }

    @BindView(R.id.order_detail_recycler)
    RecyclerView mDetailRecycler;

    @BindView(R.id.detail_discount_price_old)
    AppCompatTextView mPriceOld;

    @BindView(R.id.detail_discount_price_new)
    AppCompatTextView mPriceNew;

    @BindView(R.id.order_coupon_tips)
    AppCompatTextView mCouponTips;

    @BindView(R.id.order_coupon_recycler)
    RecyclerView mCouponRecycler;

    @BindView(R.id.order_confirm)
    AppCompatButton mOrderConfirm;

    @BindView(R.id.order_coupon_layout)
    View mCouponLayout;

    /**
     * Holds one SignOrderItem per SignUp, in intent order; it backs mBaseAdapter and is read again
     * when the order is placed.
     */
    private ArrayList<SignOrderItem> mSignItems = new ArrayList<>();
    /**
     * Filled by responseCoupons; when a coupon's checked state changes, its slot is replaced with
     * a new item rather than a new one being added.
     */
    private ArrayList<CouponItem> mCouponItems = new ArrayList<>();

    private String tips = "";
    private String priceTips = "";

    /**
     * Number of coupons currently checked; onCheck refuses to raise it past mCouponNum.
     */
    private int mSelectNum = 0;
    private float mOldPrice = 0;
    /**
     * Sum of the checked coupons' prices; it is subtracted from mNewPrice only for the button
     * text, never stored into mNewPrice.
     */
    private float mCouponPrice = 0;
    private float mNewPrice = 0;
    /**
     * Total units bought across all sign-ups, which also serves as the maximum number of coupons
     * that may be checked.
     */
    private int mCouponNum = 0;

    private int mIsCart = 0;

    OrderPresenter mOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("提交订单 ", this::onBackPressed));
        mOrderPresenter = new OrderPresenter(this);
        mIsCart = getIntent().getIntExtra(KEY_CART,0);
        ArrayList<SignUp> signs = getIntent().getParcelableArrayListExtra(KEY_CLASS);
        mOldPrice = 0;
        mNewPrice = 0;
        mCouponNum=0;
        // For example, two sign-ups priced 50 and 30 with buy counts 2 and 1 give mCouponNum 3 and
        // both totals 130.
        for (SignUp sign : signs) {
            mCouponNum+=sign.getBuyCount();
            mOldPrice = $.addPrice(mOldPrice, sign.getAmountPrice()*sign.getBuyCount());
            mNewPrice = $.addPrice(mNewPrice, sign.getAmountPrice()*sign.getBuyCount());
            sign.setListCount(signs.size());
            mSignItems.add(SignOrderItem.createItem(this, sign, this));
        }
        tips = String.format(Locale.CHINESE, getString(R.string.order_coupon_tips), mCouponNum);
        // No coupon is applied yet, so the button shows the undiscounted total until
        // responseCoupons rewrites it.
        priceTips = String.format(Locale.CHINESE, getString(R.string.order_price_tips),mNewPrice+"");
        mOrderConfirm.setText(priceTips);
        mCouponTips.setText(tips);
        mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceOld.setText(""+mOldPrice);
        mPriceNew.setText("¥" + mNewPrice);
        ViewGroup.LayoutParams params = mDetailRecycler.getLayoutParams();
        // The detail list gets 130dp per item for one or two items, so two items give 260dp, while
        // three or more are fixed at 240dp and can scroll.
        if (mSignItems.size() > 2) {
            params.height = $.dip2px(this, 240);
        } else {
            params.height = $.dip2px(this, mSignItems.size() * 130);
        }

        mDetailRecycler.setLayoutParams(params);
        mDetailRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return mSignItems.size() > 2;
            }
        });

        mDetailRecycler.setAdapter(mBaseAdapter);
        mCouponRecycler.setAdapter(mCouponAdapter);
        // Coupons are fetched last, after both adapters are attached, so responseCoupons can
        // notify mCouponAdapter.
        mOrderPresenter.getCoupons();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads mSignItems directly, so list changes appear after a notify without copying.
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

    public BaseRecyclerAdapter mCouponAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mCouponItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mCouponItems.size()) {
                return null;
            }
            return mCouponItems.get(position);
        }
    };


    /**
     * The loading indicator shown here is hidden again by responseSuccess or responseFailure.
     */
    @OnClick(R.id.order_confirm)
    public void onViewClicked() {
        StringBuffer couponString = new StringBuffer();
        ArrayList<GoodsBuy> list = new ArrayList<>();
        ResultIndicator.show(this);
        for (int i = 0; i < mSignItems.size(); i++) {
            SignOrderItem item = mSignItems.get(i);
            list.add(new GoodsBuy(item.getSignUp().getId(),item.getSignUp().getBuyCount()));
        }
        for (int i = 0; i < mCouponItems.size(); i++) {
            CouponItem item = mCouponItems.get(i);
            if (item.getCoupon().mIsCheck()) {
                couponString.append(item.getCoupon().getId() + ",");
            }
            // The trailing comma is dropped on the last pass; checked ids 7 and 9 give "7,9", and
            // no checked coupon gives an empty string.
            if (i == mCouponItems.size() - 1 && couponString.length() > 0) {
                couponString.deleteCharAt(couponString.length() -1);
            }
        }
        // Gson serialises each GoodsBuy by its private field names, goodsId and count, into a JSON
        // array.
        String jsonOrdres=new Gson().toJson(list);

        mOrderPresenter.placeOrder(jsonOrdres, couponString.toString(),mIsCart);
    }

    /**
     * Each added unit adds one unit price to both totals and raises the coupon limit by one;
     * checked coupons are left unchanged.
     */
    @Override
    public void onAdd(SignUp signUp) {
        mCouponNum++;
        mOldPrice = $.addPrice(mOldPrice, signUp.getAmountPrice());
        mNewPrice = $.addPrice(mNewPrice, signUp.getAmountPrice());
        tips = String.format(Locale.CHINESE, getString(R.string.order_coupon_tips), mCouponNum);
        priceTips = String.format(Locale.CHINESE, getString(R.string.order_price_tips),$.subtractPrice(mNewPrice, mCouponPrice)+"");
        mOrderConfirm.setText(priceTips);
        mCouponTips.setText(tips);
        mPriceOld.setText(""+mOldPrice);
        mPriceNew.setText("¥" + mNewPrice);
    }

    @Override
    public void onSubtract(SignUp signUp) {
        mCouponNum--;
        // When the lowered limit falls below the checked count, coupons are unchecked from the end
        // of the list backward until they fit; with limit 2 dropping to 1 and coupons 0 and 1
        // checked, only coupon 1 is unchecked.
        for (int i = mCouponItems.size() - 1; i >= 0 && mSelectNum > mCouponNum; i--) {
            Coupon coupon = mCouponItems.get(i).getCoupon();
            if (coupon.mIsCheck()) {
                mSelectNum--;
                mCouponPrice = $.subtractPrice(mCouponPrice, coupon.getPrice());
                coupon.setChecked(false);
                // A fresh CouponItem is put in the slot so the adapter rebinds the new checked
                // state.
                mCouponItems.set(i, CouponItem.createItem(coupon, true));
            }
        }
        mCouponAdapter.notifyDataSetChanged();
        mOldPrice = $.subtractPrice(mOldPrice, signUp.getAmountPrice());
        mNewPrice = $.subtractPrice(mNewPrice, signUp.getAmountPrice());
        tips = String.format(Locale.CHINESE, getString(R.string.order_coupon_tips), mCouponNum);
        priceTips = String.format(Locale.CHINESE, getString(R.string.order_price_tips),$.subtractPrice(mNewPrice, mCouponPrice)+"");
        mOrderConfirm.setText(priceTips);
        mCouponTips.setText(tips);
        mPriceOld.setText(""+mOldPrice);
        mPriceNew.setText("¥" + mNewPrice);
    }

    @Override
    public void responseSuccess(int type, OrderInfo orderInfo) {
        ResultIndicator.hide(this);
        // Only a non-null OrderInfo opens the payment dialog; otherwise the indicator just closes.
        if (orderInfo != null) {
            PayIndicator.open(getSupportFragmentManager(),this, orderInfo,0);
        }
    }

    @Override
    public void responseSuccess(int type, Result result) {

    }

    @Override
    public void responseFailure(Throwable error) {
        ResultIndicator.hide(this, false, error.getMessage());
    }

    @Override
    public void responseCoupons(ArrayList<Coupon> coupons) {
        ResultIndicator.hide(this);

        if (coupons.isEmpty()) {
            mCouponLayout.setVisibility(View.GONE);
        } else {
            mCouponLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < coupons.size() ; i++) {
            Coupon coupon = coupons.get(i);
            // Pre-checks the first mCouponNum coupons in the order received; with 3 units and 5
            // coupons, coupons 0 to 2 are checked and their prices added to mCouponPrice.
            if (i<mCouponNum) {
                mCouponPrice= $.addPrice(mCouponPrice,coupon.getPrice());
                coupon.setChecked(true);
            }else{
                coupon.setChecked(false);
            }
                mCouponItems.add(CouponItem.createItem(coupon, true));
        }
        priceTips = String.format(Locale.CHINESE, getString(R.string.order_price_tips),$.subtractPrice(mNewPrice, mCouponPrice)+"");
        mOrderConfirm.setText(priceTips);
        // Matches the number of coupons just pre-checked, so the limit check in onCheck starts
        // from the right count.
        mSelectNum = Math.min(coupons.size(), mCouponNum);


        ViewGroup.LayoutParams params = mCouponRecycler.getLayoutParams();
        // More than two coupons give a fixed 190dp scrolling list; otherwise the height is 200dp
        // per coupon.
        if (mCouponItems.size() > 2) {
            params.height = $.dip2px(this, 190);
        } else {
            params.height = $.dip2px(this, coupons.size() * 200);
        }
        mCouponRecycler.setLayoutParams(params);
        mCouponRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return coupons.size() > 2;
            }
        });
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecking is always allowed, while checking shows a warning and returns when mSelectNum
     * already equals the limit; position must be the coupon's index in mCouponItems because that
     * slot is replaced.
     */
    public void onCheck(Coupon coupon, int position) {
        if (coupon.mIsCheck()) {
            mSelectNum --;
            mCouponPrice = $.subtractPrice(mCouponPrice,coupon.getPrice());
        } else {
            if (mSelectNum >= mCouponNum) {
                ResultIndicator.showWarning(this, "优惠劵已达上限，请先取消已选择优惠券");
                return;
            }
            mSelectNum ++;
            mCouponPrice = $.addPrice(mCouponPrice,coupon.getPrice());
        }
        // The flip comes after the counts are adjusted, because the branch above reads the old
        // checked state.
        coupon.setChecked(!coupon.mIsCheck());
        mCouponItems.set(position, CouponItem.createItem(coupon, true));
        mCouponAdapter.notifyDataSetChanged();
        priceTips = String.format(Locale.CHINESE, getString(R.string.order_price_tips),$.subtractPrice(mNewPrice, mCouponPrice)+"");
        mOrderConfirm.setText(priceTips);
    }

    private static final String TAG = "OrderActivity";



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order;
    }

    /**
     * One element of the order JSON sent by onViewClicked; it is only serialised, never read back.
     */
    private class GoodsBuy{
        private String goodsId;
        private int count;

        public GoodsBuy(String goodsId,int count){
            this.goodsId=goodsId;
            this.count=count;
        }
    }
}
