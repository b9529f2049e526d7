/*
 * Binds one SignUp record into a sign-order list row: it builds a tips line, a name line and
 * price, class-hour, validity and sales texts from the record's getters. The pay state and class
 * type id decide which labels appear. Pay state 1 shows the countdown icon and suppresses the
 * reduction and coupon tips. Class types 3 and 4 keep the class layout visible. Tapping the row
 * opens ClassDetailActivity for the same record.
 */
package com.brareno.dingsail.item;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ClassDetailActivity;
import com.brareno.dingsail.mvp.modal.SignUp;

public class SignUpItem extends BaseItem {
    private SignUp mSignUp;

    public SignUpItem(SignUp signUp) {
        mSignUp = signUp;
    }

    public SignUp getSignUp() {
        return mSignUp;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        // Tips start empty so that, when no condition below adds text, the TextUtils.isEmpty check
        // further down hides the tips view.
        String tips = "";
        if (getSignUp().getPayState() == 1) {
            tips = "限时秒杀";
        }
        // A reduce amount that is null, empty or exactly "0" adds nothing; the match is on the
        // string, so a value such as "0.00" is not equal to "0" and is still appended. For
        // example, pay state 0 with reduce "20" and coupon state 1 yields a tab, the reduce label
        // with 20, then a tab and the coupon label.
        if (!TextUtils.isEmpty(getSignUp().getReduceAmount()) && !getSignUp().getReduceAmount().equals("0") && getSignUp().getPayState() != 1) {
            tips += "\t立减" + getSignUp().getReduceAmount();
        }
        if (getSignUp().getDiscountAmountState() == 1 && getSignUp().getPayState() != 1)
            tips += "\t可使用券";
        TextView priceOld = (TextView) helper.findViewById(R.id.order_prices_old);
        priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String name;
        // For class type 4 only the name goes on this line; its grade and subject are shown in the
        // count-sign view instead.
        if (getSignUp().getClassTypeId() == 4) {
            name = getSignUp().getName();
        } else {
            name = getSignUp().getName() + "\t\t" + getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName();
        }
        // The gift-hours suffix is appended only when the gift count is nonzero. The class layout
        // gets a true gone condition for every class type other than 3 and 4.
        helper.setText(R.id.order_name, name)
                .setGone(R.id.icon_count_timer, getSignUp().getPayState() != 1)
                .setVisible(R.id.order_class_valid_count, true)
                .setText(R.id.order_class_valid_count, "个人限购：" + getSignUp().getLimitBuyCount())
                .setText(R.id.order_coupon_tips, tips)
                .setGone(R.id.order_coupon_tips, TextUtils.isEmpty(tips))
                .setText(R.id.order_prices_now, "¥" + getSignUp().getAmountPrice())
                .setText(R.id.order_prices_old, "¥" + getSignUp().getPrice())
                .setText(R.id.order_discount, getSignUp().getDiscount() + "折")
                .setText(R.id.order_class_time, "课时量：" + getSignUp().getClassNum() + (getSignUp().getGiveClassNum() != 0 ? ("\t\t（购买可赠送" + getSignUp().getGiveClassNum() + "个课时量）") : ""))
                .setText(R.id.order_class_valid, "使用期限：" + getSignUp().getActiveLife() + "天")
                .setText(R.id.order_class_count, "已售：" + getSignUp().getSoldCount())
                .setText(R.id.order_class_count_sign, getSignUp().getClassTypeId() == 4 ? (getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName()) : ((getSignUp().getPeopleNum()) + "人班"))
                .setGone(R.id.order_class_layout, getSignUp().getClassTypeId() != 3
                        && getSignUp().getClassTypeId() != 4)
                .addOnClickListener(R.id.item_sign_up, v -> ClassDetailActivity.start(helper.getContext(), getSignUp()));
    }

    public static SignUpItem createItem(SignUp signUp) {
        return new SignUpItem(signUp);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sign_order;
    }
}
