/*
 * Shows a SignUp in the order-row layout as a finished purchase. In one helper chain, onBind shows
 * the paid amount, total class hours with any gift, validity, payment time, sold count, and a
 * progress bar with its percentage. It hides the old price, discount and timer views.
 */
package com.brareno.dingsail.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.SignUp;

public class SignPayItem extends BaseItem {
    private SignUp mSignUp;
    private SignDelegate mDelegate;

    public static SignPayItem createItem(SignUp signUp, SignDelegate delegate) {
        return new SignPayItem(signUp, delegate);
    }

    public SignPayItem(SignUp signUp, SignDelegate delegate) {
        mSignUp = signUp;
        mDelegate = delegate;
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
        // The tip reads "交易成功" in a fixed colour and is hidden when status is 3. The order number
        // is shown only when listCount is not 1, and the payment time only when it is 1. Progress
        // is drawn against a maximum of 100 and labelled with its value, so 40 shows "40%". The
        // class layout is shown only for class types 3 and 4. The gift text appears only when
        // giveClassNum is not 0.
        helper.setGone(R.id.order_number, getSignUp().getListCount() == 1)
                .setVisible(R.id.order_discount, false)
                .setVisible(R.id.icon_count_timer, false)
                .setGone(R.id.order_coupon_icon, true)
                .setGone(R.id.order_class_tips, false)
                .setVisible(R.id.order_class_count, true)
                .setGone(R.id.order_class_progress, false)
                .setGone(R.id.order_class_progress_txt, false)
                .setGone(R.id.order_coupon_tips, getSignUp().getStatus() == 3)
                .setVisible(R.id.order_prices_old, false)
                .setGone(R.id.order_class_pay_time, getSignUp().getListCount() != 1)
                .setText(R.id.order_number, "" + (pos + 1))
                .setText(R.id.order_name, ((getSignUp().getListCount() == 1 ? "" : "\t") + getSignUp().getName() + (
                        getSignUp().getClassTypeId() == 4 ? "" : "\t\t" + getSignUp().getGradeName() +
                                "\t\t" + getSignUp().getSubjectName()) + "\t\tx" + getSignUp().getBuyCount()))
                .setText(R.id.order_coupon_tips, "交易成功")
                .setTextColor(R.id.order_coupon_tips, Color.parseColor("#ea5413"))
                .setText(R.id.order_prices_now, "¥" + getSignUp().getPayAmount())
                .setText(R.id.order_class_time, ("课时量：" + getSignUp().getAllClassNum() +
                        (getSignUp().getGiveClassNum() == 0 ? "" : "\t\t（赠送" + getSignUp().getGiveClassNum() + "个课时量）")))
                .setText(R.id.order_class_valid, "使用期限：" + getSignUp().getAllActiveLife() + "天")
                .setText(R.id.order_class_pay_time, "付款时间：" + getSignUp().getUpdateAt())
                .setText(R.id.order_class_count, "已售：" + getSignUp().getSoldCount())
                .setText(R.id.order_class_count_sign, (getSignUp().getClassTypeId() == 4 ? getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName() : getSignUp().getPeopleNum() + "人班"))
                .setGone(R.id.order_class_layout, getSignUp().getClassTypeId() != 3 && getSignUp().getClassTypeId() != 4)
                .setProgress(R.id.order_class_progress, getSignUp().getProgress(), 100)
                .setText(R.id.order_class_progress_txt, getSignUp().getProgress() + "%");
    }

    public interface SignDelegate {
        void onSubtract(SignUp signUp);

        void onAdd(SignUp signUp);
    }
}
