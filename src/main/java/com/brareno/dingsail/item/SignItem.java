/*
 * Shows a SignUp in the shared order-row layout as a read-only listing. onBind fills the row from
 * the SignUp's fields in one chained helper call: the name, with grade, subject and quantity; the
 * current price and a struck-through old price; promotion tips; class hours and validity; the sold
 * count; and a class-size or grade/subject tag. The quantity stepper view is hidden.
 */
package com.brareno.dingsail.item;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.SignUp;

public class SignItem extends BaseItem {
    private SignUp mSignUp;

    public SignItem(SignUp signUp) {
        mSignUp = signUp;
    }

    public static SignItem createItem(SignUp signUp) {
        return new SignItem(signUp);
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
        // setFlags replaces the paint's flags with strike-through alone, so the old price is drawn
        // crossed out.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // When payState is 1, the tip is just "限时秒杀", because the other two parts both require
        // payState != 1. Otherwise a reduce amount that is neither empty nor "0" adds "\t立减" plus
        // the amount, and discountAmountState 1 adds "\t可使用券". For example, payState 0,
        // reduceAmount "5" and discountAmountState 1 give "\t立减5\t可使用券".
        String s = (getSignUp().getPayState() == 1 ? "限时秒杀" : "") +
                ((TextUtils.isEmpty(getSignUp().getReduceAmount()) || getSignUp().getReduceAmount().equals("0")) || getSignUp().getPayState() == 1 ? "" : "\t立减" + getSignUp().getReduceAmount()) +
                (getSignUp().getDiscountAmountState() == 1 && getSignUp().getPayState() != 1 ? "\t可使用券" : "");
        // The order number is hidden and the order time is shown only when listCount is 1. The
        // coupon layout is hidden once updateAt is non-empty. Class type 4 drops grade and subject
        // from the name and shows them in the tag instead of "N人班". The class layout is shown only
        // for types 3 and 4. The gift-hours suffix is left off when allClassNum equals 0.0f.
        helper.setGone(R.id.order_class_as, true)
                .setVisible(R.id.order_class_count, true)
                .setGone(R.id.order_number, getSignUp().getListCount() == 1)
                .setGone(R.id.order_coupon_layout, !TextUtils.isEmpty(getSignUp().getUpdateAt()))
                .setVisible(R.id.order_discount, false)
                .setGone(R.id.order_class_pay_time, getSignUp().getListCount() != 1)
                .setGone(R.id.icon_count_timer, getSignUp().getPayState() != 1)
                .setText(R.id.order_number, "" + (pos + 1))
                .setText(R.id.order_name, (getSignUp().getListCount() == 1 ? "" : "\t") +
                        getSignUp().getName() + (getSignUp().getClassTypeId() == 4 ? "" : "\t\t" +
                        getSignUp().getGradeName() + "\t" + getSignUp().getSubjectName()) + "\t\tx" + getSignUp().getBuyCount())
                .setText(R.id.order_coupon_tips, s)
                .setText(R.id.order_prices_now, "¥" + getSignUp().getPayAmount())
                .setText(R.id.order_prices_old, "¥" + getSignUp().getAmount())
                .setText(R.id.order_class_pay_time, "下单时间：" + getSignUp().getUpdateAt())
                .setText(R.id.order_discount, getSignUp().getDiscount() + "折")
                .setText(R.id.order_class_time, "课时量：" + getSignUp().getAllClassNum() +
                        (getSignUp().getAllClassNum() == 0.0f ? "" : "\t\t（购买可赠送" + getSignUp().getGiveClassNum() + "个课时量）"))
                .setText(R.id.order_class_valid, "使用期限：" + getSignUp().getAllActiveLife() + "天")
                .setText(R.id.order_class_count, "已售：" + getSignUp().getSoldCount())
                .setText(R.id.order_class_count_sign, getSignUp().getClassTypeId() == 4 ? getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName() : getSignUp().getPeopleNum() + "人班")
                .setGone(R.id.order_class_layout, getSignUp().getClassTypeId() != 3 && getSignUp().getClassTypeId() != 4);
    }
}
