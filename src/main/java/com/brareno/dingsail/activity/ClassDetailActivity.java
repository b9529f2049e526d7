/*
 * Shows the details of one class offering passed in through the launching Intent and lets the user
 * add it to the cart or go straight to ordering. onCreate reads the SignUp, computes how many more
 * units this user may buy, and initUi fills every bound view from it, hiding sections by pay
 * state, class type and coupon fields. Clicks are refused for tourist users. Add-to-cart goes
 * through OrderPresenter, and its OrderView callbacks close the progress indicator opened on
 * click. Confirm hands a one-item list to OrderActivity.
 */
package com.brareno.dingsail.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.dialog.LoginIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.OrderPresenter;
import com.brareno.dingsail.mvp.view.OrderView;
import com.brareno.dingsail.widget.NumberASView;
import com.brareno.widget.mask.MaskImageView;
import com.brareno.widget.mask.MaskTextView;

import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class ClassDetailActivity extends ButterKnifeActivity implements OrderView {
    private static final String TAG = "ClassDetailActivity";
    /**
     * Extra key written by start and read back with getParcelableExtra in onCreate, so the passed
     * SignUp must arrive as a Parcelable.
     */
    private static final String KEY_CLASS = "key-class";

    public static void start(Context context, SignUp signUp) {
        context.startActivity(new Intent(context, ClassDetailActivity.class)
                .putExtra(KEY_CLASS, signUp));
    }

    @BindView(R.id.order_class_count_sign) AppCompatTextView mCountSign;
    @BindView(R.id.order_class_count_signed) AppCompatTextView mCountSigned;
    @BindView(R.id.order_class_valid_count) AppCompatTextView mValidCount;
    @BindView(R.id.order_class_layout) LinearLayoutCompat mLayout;
    @BindView(R.id.order_name) MaskTextView mName;
    @BindView(R.id.order_coupon_icon) MaskImageView mCouponIcon;
    @BindView(R.id.order_coupon_tips) AppCompatTextView mTips;
    @BindView(R.id.icon_count_timer) MaskImageView mCountTimer;
    @BindView(R.id.order_prices_now) AppCompatTextView mPricesNow;
    @BindView(R.id.order_prices_old) AppCompatTextView mPricesOld;
    @BindView(R.id.order_discount) AppCompatTextView mDiscount;
    @BindView(R.id.order_class_time) AppCompatTextView mTime;
    @BindView(R.id.order_class_valid)  AppCompatTextView mValid;
    @BindView(R.id.order_class_count) AppCompatTextView mCount;
    @BindView(R.id.item_sign_up) ConstraintLayout mSignUpLayout;

    @BindView(R.id.detail_discount_time) MaskTextView mDiscountTime;
    @BindView(R.id.detail_discount_amount) MaskTextView mDiscountAmount;
    @BindView(R.id.detail_discount_tips) AppCompatTextView mDiscountTips;
    @BindView(R.id.detail_discount_price_old) AppCompatTextView mDiscountPriceOld;
    @BindView(R.id.detail_discount_price_new) AppCompatTextView mDiscountPriceNew;
    @BindView(R.id.detail_discount_layout) ConstraintLayout mDiscountLayout;

    @BindView(R.id.detail_coupon_title) AppCompatTextView mCouponTitle;
    @BindView(R.id.detail_coupon_price) AppCompatTextView mCouponPrice;
    @BindView(R.id.detail_coupon_valid) AppCompatTextView mCouponValid;

    @BindView(R.id.detail_coupon_title_one) AppCompatTextView mCouponTitleOne;
    @BindView(R.id.detail_coupon_price_one) AppCompatTextView mCouponPriceOne;
    @BindView(R.id.detail_coupon_valid_one) AppCompatTextView mCouponValidOne;
    @BindView(R.id.detail_check) AppCompatCheckBox mCouponCheckOne;

    @BindView(R.id.detail_coupon_tips) AppCompatTextView mCouponTips;
    @BindView(R.id.order_class_coupon) AppCompatTextView mClassCoupon;  //已赠送优惠券
    @BindView(R.id.detail_coupon_layout) ConstraintLayout mCouponLayout;  //优惠券布局
    @BindView(R.id.detail_coupon_tips_one) MaskTextView mCouponTipsOne;
    @BindView(R.id.detail_coupon_layout_one) ConstraintLayout mCouponLayoutOne;  //赠送优惠券
    @BindView(R.id.detail_coupon_numas) NumberASView mNumberASView;

    private OrderPresenter mOrderPresenter;
    private SignUp mSignUp = null;
    /**
     * Units the user may still buy, limit minus already bought; computed once in onCreate and used
     * both to refuse add-to-cart and as the stepper maximum.
     */
    private int mLimitCount = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_class_detail;
    }

    @OnClick({R.id.detail_add_sign, R.id.detail_confirm})
    public void onViewClicked(View view) {
        // A null user skips the tourist check and falls through to the actions; only a non-null
        // tourist is sent to login.
        if (UserManager.getInstance().getUser() != null) {
            if (UserManager.getInstance().getUser().isTourist()) {
                LoginIndicator.show(getSupportFragmentManager());
                return;
            }
        }

        switch (view.getId()) {
            case R.id.detail_add_sign:
                // With limit 5 and 2 already bought, mLimitCount is 3 and the request proceeds;
                // with 5 bought it is 0 and the warning is shown instead.
                if (mLimitCount <= 0){
                    ResultIndicator.showWarning(this,"超过个人购买数量上限");
                    return;
                }
                // Opens the indicator that responseSuccess or responseFailure later closes with
                // the server's message.
                ResultIndicator.show(this);
                mOrderPresenter.addMyCart(mSignUp.getId(),mNumberASView.getCurrentNumber());
                break;
            case R.id.detail_confirm:
                ArrayList<SignUp> data = new ArrayList<>();
                // Writes the chosen quantity onto the shared mSignUp itself, so later reads of
                // this object see the new buy count.
                mSignUp.setBuyCount(mNumberASView.getCurrentNumber());
                data.add(mSignUp);
                OrderActivity.start(this, data,0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(ToolImgBar.createBar(R.string.class_detail, R.drawable.icon_share_white, this::onRight, this::onBackPressed));
        // Created before any click can reach onViewClicked, which calls it directly.
        mOrderPresenter = new OrderPresenter(this);

        mSignUp = getIntent().getParcelableExtra(KEY_CLASS);
        // Must run before initUi, which passes this value to the stepper's limit.
        mLimitCount = mSignUp.getLimitBuyCount() - mSignUp.getUserBuyCount();
        initUi(mSignUp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, SignUpActivity is launched explicitly and this activity
        // finished, so back always lands on that screen.
        SignUpActivity.start(this);
        finish();
    }

    void onRight() {
        ShareDialog.create(mSignUp.getShareUrl(), mSignUp.getName()).show(getSupportFragmentManager());
    }

    void initUi(SignUp signUp){
        if (signUp == null){
            return;
        }

        StringBuilder discount = new StringBuilder();
        // While payState is 1 the two later parts add nothing, so the tip holds only the
        // flash-sale label. With payState 0, reduceAmount "20" and discountAmountState 1 it
        // becomes a tab, the reduce label with 20, then a tab and the coupon label. A reduceAmount
        // that is empty or "0" adds nothing.
        discount.append(signUp.getPayState() == 1 ? "限时秒杀" : "");
        //立减
        discount.append(!TextUtils.isEmpty(signUp.getReduceAmount()) && !signUp.getReduceAmount().equals("0") ? (signUp.getPayState() == 1 ? "" :  "\t立减"+signUp.getReduceAmount()) : "");
        //可使用券
        discount.append(signUp.getDiscountAmountState() == 1 ? (signUp.getPayState() == 1 ? "" : "\t可使用券") : "");

        mPricesOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mDiscountPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // An empty builder means no discount applies, so the tip view is removed rather than left
        // blank.
        mTips.setVisibility(TextUtils.isEmpty(discount.toString()) ? View.GONE : View.VISIBLE);

        mName.setText(signUp.getName() + (signUp.getClassTypeId() == 4 ? "" : "\t" + signUp.getGradeName() + "\t" + signUp.getSubjectName()));
        mTips.setText(discount.toString());
        mCountTimer.setVisibility(signUp.getPayState() == 1 ? View.VISIBLE : View.GONE);
        mPricesNow.setText("¥" + signUp.getAmountPrice());
        mPricesOld.setText("¥" + signUp.getPrice());
        mDiscount.setText(signUp.getDiscount() + "折");

        mTime.setText("课时量：" + signUp.getClassNum() + (signUp.getGiveClassNum() == 0 ? "" : ("\t（购买可赠送" + signUp.getGiveClassNum() + "个课时量）")));
        mValid.setText("使用期限：" + signUp.getActiveLife() + "天");
        mCount.setText("已售：" + signUp.getSoldCount());
        mCountSign.setText(signUp.getClassTypeId() == 4 ? signUp.getGradeName()+"\t\t"+signUp.getSubjectName() : signUp.getPeopleNum() + "人班");
        mCountSigned.setText("（已报名" + signUp.getRegisterCount() + "人）");
        // The block holding class size and registration count appears only for class types 3 and
        // 4.
        mLayout.setVisibility(signUp.getClassTypeId() == 3 || signUp.getClassTypeId() == 4 ? View.VISIBLE : View.GONE);

        mDiscountTime.setText("秒杀截止时间：" + signUp.getEndAt());
        // Visibility is inverted relative to the text test: the reduce-amount badge shows when
        // payPrice is empty or "0" and hides when it has any other value.
        mDiscountAmount.setVisibility(!TextUtils.isEmpty(signUp.getPayPrice()) && !signUp.getPayPrice().equals("0") ? View.GONE : View.VISIBLE);
        mDiscountAmount.setText("购买立减" + signUp.getReduceAmount() + "元");
        mDiscountPriceNew.setText("¥" + signUp.getAmountPrice());
        mDiscountPriceOld.setText("¥" + signUp.getPrice());

        mCouponPrice.setText("¥" + signUp.getDiscountAmount());
        mCouponPriceOne.setText("¥" + signUp.getGiveCouponPrice());
        mCouponValid.setText("使用期限：" + signUp.getDiscountBeginAt() + " ~ " + signUp.getDiscountEndAt());
        mCouponValidOne.setText("使用期限：" + signUp.getGiveCouponDays() + "天");
        mValidCount.setVisibility(View.VISIBLE);
        mValidCount.setText("个人限购：" + mSignUp.getLimitBuyCount());

        // Without coupon state 1 the whole coupon block is hidden; otherwise only the checkbox is
        // forced visible and the tips and layout keep their layout-file visibility.
        if (signUp.getDiscountAmountState() != 1){
            mCouponTips.setVisibility(View.GONE);
            mCouponCheckOne.setVisibility(View.GONE);
            mCouponLayout.setVisibility(View.GONE);
        }else {
            mCouponCheckOne.setVisibility(View.VISIBLE);
        }

        mDiscountTime.setVisibility(signUp.getPayState() == 1 ? View.VISIBLE : View.GONE);

        // An empty gift-coupon duration is taken to mean no gift coupon, so its tips and card are
        // removed.
        if (TextUtils.isEmpty(signUp.getGiveCouponDays())){
            mCouponTipsOne.setVisibility(View.GONE);
            mCouponLayoutOne.setVisibility(View.GONE);
        }

        // The stepper spans 1 to the remaining quota, and only pushing past the maximum raises a
        // warning, the same one onViewClicked shows.
        mNumberASView.setLimit(1, mLimitCount);
        mNumberASView.setOnWarnListener(new NumberASView.OnWarnListener() {
            @Override
            public void onTotalWarning(int total) {
            }

            @Override
            public void onMinLimitWarning(int min) {
            }

            @Override
            public void onMaxLimitWarning(int max) {
                ResultIndicator.showWarning(ClassDetailActivity.this,"超过个人购买数量上限");
            }
        });
    }

    @Override
    public void responseCoupons(ArrayList<Coupon> data) {
    }

    @Override
    public void responseSuccess(int type, Result result) {
        // Only type 1 closes the indicator with a success state and the result message; other
        // types leave it as it is.
        if (type == 1){
            ResultIndicator.hide(this,true,result.getMessage());
        }

    }

    @Override
    public void responseSuccess(int type, OrderInfo result) {

    }

    @Override
    public void responseFailure(Throwable throwable) {
        // Any failure closes the indicator in the failed state with the throwable's message.
        ResultIndicator.hide(this,false,throwable.getMessage());
    }
}
