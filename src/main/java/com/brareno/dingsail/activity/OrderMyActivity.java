/*
 * Hosts three order pages, OrderCartFragment, OrderFragment and OrderPayFragment, in a ViewPager,
 * with a button and a count badge for each. selectTab keeps the buttons, pager and toolbar in
 * step; the first page gets a delete icon whose handler onRight toggles delete mode on the
 * attached child fragment. Badge counts come from CartPresenter.orderStat, requested on each
 * resume and on every XEventBus message, and are parsed from JSON in responseSuccess.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.fragment.OrderCartFragment;
import com.brareno.dingsail.fragment.OrderFragment;
import com.brareno.dingsail.fragment.OrderPayFragment;
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.CartPresenter;
import com.brareno.dingsail.mvp.view.CartView;
import com.brareno.dingsail.util.event.EventListener;
import com.brareno.dingsail.util.event.XEventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMyActivity extends ButterKnifeActivity implements CartView, EventListener {

    /**
     * Implemented by a child fragment to switch its delete mode on or off.
     */
    public interface onDeleteListener {
       void onDelete(boolean isDelete);
    }

    private onDeleteListener mOnDeleteListener;

    private static final String KEY_INDEX = "key-index";

    public static void start(Context context, int index) {
        context.startActivity(new Intent(context, OrderMyActivity.class)
            .putExtra(KEY_INDEX, index)
        );
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        try {
            mOnDeleteListener= (onDeleteListener) childFragment;
        }catch (Exception e){}
    }

    @BindView(R.id.order_sign)
    AppCompatButton mSign;

    @BindView(R.id.order_sign_num)
    AppCompatTextView mSignNum;

    @BindView(R.id.order_not_pay)
    AppCompatButton mNotPay;

    @BindView(R.id.order_not_pay_num)
    AppCompatTextView mNotPayNum;

    @BindView(R.id.order_pay)
    AppCompatButton mPay;

    @BindView(R.id.order_pay_num)
    AppCompatTextView mPayNum;

    @BindView(R.id.my_order_sign)
    ConstraintLayout mOrderSign;

    @BindView(R.id.my_order_not_pay)
    ConstraintLayout mOrderNotPay;

    @BindView(R.id.my_order_pay)
    ConstraintLayout mOrderPay;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(ToolImgBar.createBar(R.string.my_order, R.drawable.icon_delete,this::onRight, this::onBackPressed));
        mCartPresenter = new CartPresenter(this);
        // Index of the page to show first, 0 when the intent has none.
        final int index = getIntent().getIntExtra(KEY_INDEX, 0);

        mSign.setOnClickListener(this::onSelectTab);
        mNotPay.setOnClickListener(this::onSelectTab);
        mPay.setOnClickListener(this::onSelectTab);

        // Registration lasts until onDestroy, so events refresh the counts for the activity's
        // whole life.
        XEventBus.getDefault().register(this);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 1 passes 0 and page 2 passes 1 to their factories; any other position falls
                // back to the first page's fragment, though getCount limits positions to 0 to 2.
                if (position == 0) {
                    return OrderCartFragment.createFragment();
                } else if (position == 1) {
                    return OrderFragment.createFragment(0);
                } else if(position==2){
                    return OrderPayFragment.createFragment(1);
                }
                return OrderCartFragment.createFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For index 0 this only sets the bar, since the pager already starts on page 0.
        selectTab(index);
    }
    private boolean mIsDelete = false;
    /**
     * Acts only on the first page; each press flips mIsDelete and forwards it to the listener from
     * onAttachFragment.
     */
    void onRight() {
        if (mViewPager.getCurrentItem() != 0) return;
        mIsDelete = !mIsDelete;
        mOnDeleteListener.onDelete(mIsDelete);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are requested again each time the screen returns to the foreground.
        mCartPresenter.orderStat();
    }

    /**
     * Moving the pager fires onPageSelected, which calls selectTab and sets the bar once more.
     */
    private void onSelectTab(View view) {
        if (view == mSign) {
            showBar(ToolImgBar.createBar(R.string.my_order, R.drawable.icon_delete,this::onRight, this::onBackPressed));
            mViewPager.setCurrentItem(0);
        } else if (view == mNotPay) {
            showBar(BackBar.create(R.string.my_order,  this::onBackPressed));
            mViewPager.setCurrentItem(1);
        } else if (view == mPay) {
            showBar(BackBar.create(R.string.my_order,  this::onBackPressed));
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Marks only the chosen button and its parent as selected; for index 1 or 2 it also moves the
     * pager, while index 0 only swaps the bar.
     */
    private void selectTab(int index) {
        mSign.setSelected(index == 0);
        ((View) mSign.getParent()).setSelected(mSign.isSelected());
        mNotPay.setSelected(index == 1);
        ((View) mNotPay.getParent()).setSelected(mNotPay.isSelected());
        mPay.setSelected(index == 2);
        ((View) mPay.getParent()).setSelected(mPay.isSelected());

        if (mSign.isSelected()) {
            showBar(ToolImgBar.createBar(R.string.my_order, R.drawable.icon_delete,this::onRight, this::onBackPressed));
        } else if (mNotPay.isSelected()) {
            showBar(BackBar.create(R.string.my_order,  this::onBackPressed));
            mViewPager.setCurrentItem(1);
        } else if (mPay.isSelected()) {
            showBar(BackBar.create(R.string.my_order,  this::onBackPressed));
            mViewPager.setCurrentItem(2);
        }
    }


    @Override
    public void responseSign(ArrayList<SignUp> signUps) {

    }

    @Override
    public void responseCarts(ArrayList<CartOrder> carts) {

    }

    @Override
    public void responseCount(CartOrder cart, boolean add) {

    }

    @Override
    public void responseOrders(int type, ArrayList<OrderInfo> Orders) {

    }

    @Override
    public void responseSuccess(int type, Result result) {
        // Expects JSON with three integer keys and shows zero as empty text, so a waitPayCount of
        // 3 shows "3" and 0 shows nothing; a missing key throws and leaves the remaining badges
        // unchanged.
        if (result.getData() != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result.getData().toString());
                mSignNum.setText("" + (jsonObject.getInt("myCartCount") == 0 ? ""
                        : jsonObject.getInt("myCartCount")));
                mNotPayNum.setText("" + (jsonObject.getInt("waitPayCount") == 0 ? ""
                        : jsonObject.getInt("waitPayCount")));
                mPayNum.setText("" + (jsonObject.getInt("payCount") == 0 ? ""
                        : jsonObject.getInt("payCount")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void responseFailure(Throwable error) {

    }

    @Override
    public void registerMessage(Object message, int code) {
        // An event that arrives before onCreate has created the presenter is ignored.
        if (mCartPresenter == null) return;
        mCartPresenter.orderStat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XEventBus.getDefault().unregister(this);
    }

    private CartPresenter mCartPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_my;
    }
}
