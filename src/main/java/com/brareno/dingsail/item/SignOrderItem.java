/*
 * Shows a SignUp in the order-row layout as an editable cart line. The text fields are filled in
 * one helper chain, and a gift-coupon line is shown when a coupon price is present. A NumberASView
 * stepper is bound to the item's buyCount. Each stepper event writes the new count back into the
 * shared SignUp. Add and subtract events then pass that SignUp to the delegate, and going past the
 * upper limit shows a warning in mActivity.
 */
package com.brareno.dingsail.item;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.widget.NumberASView;

import java.util.Locale;

public class SignOrderItem extends BaseItem {
    /**
     * Used only to show the over-limit warning.
     */
    private Activity mActivity;
    private SignUp mSignUp;
    /**
     * When null, the stepper is hidden, and add and subtract events change nothing.
     */
    private SignDelegate mDelegate;

    public static SignOrderItem createItem(Activity activity, SignUp signUp, SignDelegate delegate) {
        return new SignOrderItem(activity, signUp, delegate);
    }

    public SignOrderItem(Activity activity, SignUp signUp, SignDelegate delegate) {
        mSignUp = signUp;
        mDelegate = delegate;
        mActivity = activity;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order;
    }

    public SignUp getSignUp() {
        return mSignUp;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int pos) {
        TextView view = (TextView) helper.findViewById(R.id.order_prices_old);
        // Replaces the paint's flags with strike-through alone, so the old price is drawn crossed
        // out.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // When payState is 1, the tip is only "限时秒杀", even if reduceAmount is "10". When payState
        // is not 1, the reduce amount is empty or "0", and discountAmountState is not 1, the tip
        // is "" and the tips view is hidden by the chain below.
        String s = (getSignUp().getPayState() == 1 ? "限时秒杀" : "") +
                ((TextUtils.isEmpty(getSignUp().getReduceAmount()) || getSignUp().getReduceAmount().equals("0")) || getSignUp().getPayState() == 1 ? "" : "\t立减" + getSignUp().getReduceAmount()) +
                (getSignUp().getDiscountAmountState() == 1 && getSignUp().getPayState() != 1 ? "\t可使用券" : "");
        // The coupon line is hidden when giveCouponPrice is empty or "0". The sold count is always
        // hidden here. Prices come from amountPrice and price. The gift-hours suffix appears only
        // when giveClassNum is not 0. Class type 4 moves grade and subject into the tag, and the
        // class layout shows only for types 3 and 4.
        helper.setGone(R.id.order_class_coupon, TextUtils.isEmpty(getSignUp().getGiveCouponPrice()) || getSignUp().getGiveCouponPrice().equals("0"))
                .setGone(R.id.order_class_as, mDelegate == null)
                .setGone(R.id.order_coupon_tips, TextUtils.isEmpty(s))
                .setGone(R.id.order_number, getSignUp().getListCount() == 1)
                .setGone(R.id.order_coupon_layout, !TextUtils.isEmpty(getSignUp().getUpdateAt()))
                .setVisible(R.id.order_discount, false)
                .setGone(R.id.icon_count_timer, getSignUp().getPayState() != 1)
                .setText(R.id.order_number, "" + (pos + 1))
                .setText(R.id.order_name, (getSignUp().getListCount() == 1 ? "" : "\t") + getSignUp().getName() + (
                        getSignUp().getClassTypeId() == 4 ? "" : "\t\t" + getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName()) +
                        "\t\tx" + getSignUp().getBuyCount())
                .setText(R.id.order_coupon_tips, s)
                .setText(R.id.order_class_coupon, String.format(Locale.CHINESE, getSupportString(R.string.fmt_coupon), getSignUp().getGiveCouponPrice()))
                .setText(R.id.order_prices_now, "¥" + getSignUp().getAmountPrice())
                .setText(R.id.order_prices_old, "¥" + getSignUp().getPrice())
                .setText(R.id.order_discount, getSignUp().getDiscount() + "折")
                .setText(R.id.order_class_time, "课时量：" + getSignUp().getClassNum() + (
                        getSignUp().getGiveClassNum() == 0 ? "" : "\t\t（购买可赠送" + getSignUp().getGiveClassNum() + "个课时量）"))
                .setText(R.id.order_class_valid, "使用期限：" + getSignUp().getActiveLife() + "天")
                .setGone(R.id.order_class_count, true)
                .setText(R.id.order_class_count_sign, getSignUp().getClassTypeId() == 4 ? getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName() : getSignUp().getPeopleNum() + "人班")
                .setGone(R.id.order_class_layout, getSignUp().getClassTypeId() != 3 && getSignUp().getClassTypeId() != 4);
        final NumberASView numberAs = (NumberASView) helper.findViewById(R.id.order_class_as);
        // The stepper starts from the SignUp's current buyCount.
        numberAs.setCurrentNumber(getSignUp().getBuyCount());
        // The allowed range is 1 to limitBuyCount minus userBuyCount; for example, a limit of 5
        // with 3 already bought allows at most 2.
        numberAs.setLimit(1, getSignUp().getLimitBuyCount() - getSignUp().getUserBuyCount());
        numberAs.setOnNumberListener(new NumberASView.OnNumberListener() {
            @Override
            public void onCurrentNumber(int number) {
                // Copies the stepper's value into buyCount without calling the delegate.
                getSignUp().setBuyCount(number);
            }

            @Override
            public void onSubtractNumber(int number) {
                if (mDelegate != null) {
                    // buyCount is set to the reported number minus one before the delegate sees
                    // it; for example, 3 becomes 2.
                    getSignUp().setBuyCount(number - 1);
                    mDelegate.onSubtract(getSignUp());
                }
            }

            @Override
            public void onAddNumber(int number) {
                if (mDelegate != null) {
                    // buyCount is set to the reported number plus one before the delegate sees it;
                    // for example, 2 becomes 3.
                    getSignUp().setBuyCount(number + 1);
                    mDelegate.onAdd(getSignUp());
                }
            }
        });
        numberAs.setOnWarnListener(new NumberASView.OnWarnListener() {
            @Override
            public void onMinLimitWarning(int limitNumber) {

            }

            @Override
            public void onTotalWarning(int totalNumber) {

            }

            @Override
            public void onMaxLimitWarning(int limitNumber) {
                // Shown when the stepper hits the upper bound set from the user's remaining
                // purchase allowance.
                ResultIndicator.showWarning(mActivity, "超过个人购买数量上限");
            }
        });
    }

    /**
     * Each call receives the same SignUp instance this item holds, with buyCount already updated.
     */
    public interface SignDelegate {
        void onSubtract(SignUp signUp);

        void onAdd(SignUp signUp);
    }
}
