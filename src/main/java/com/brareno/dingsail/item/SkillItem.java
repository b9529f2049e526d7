/*
 * Renders a SignUp record into the coupon layout as a purchasable card showing the pay price, sold
 * count and active life. Card backgrounds alternate by row index. As in the sign-up row, class
 * type 4 drops grade and subject from the title and shows them in the count-sign view. Tapping the
 * rob button opens ClassDetailActivity for the record.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ClassDetailActivity;
import com.brareno.dingsail.mvp.modal.SignUp;

public class SkillItem extends BaseItem {
    private SignUp mSignUp;

    public SkillItem(SignUp signUp) {
        mSignUp = signUp;
    }

    public SignUp getSignUp() {
        return mSignUp;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        // Even indices get the bg_two drawable and odd indices get bg_one, so rows 0, 1 and 2 read
        // two, one, two. The count-sign view keeps a false gone condition only for class types 3
        // and 4.
        helper.setGone(R.id.item_coupon_img, true)
                .setVisible(R.id.item_coupon_rob, true)
                .setBackgroundRes(R.id.item_coupon_view, index % 2 == 0
                        ? R.drawable.icon_coupon_bg_two : R.drawable.icon_coupon_bg_one)
                .setText(R.id.item_coupon_title, getSignUp().getName() + (getSignUp().getClassTypeId() == 4 ? "" : ("\t\t" + getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName())))
                .setSelected(R.id.item_coupon_rob_tv, true)
                .setText(R.id.item_coupon_price, "¥" + getSignUp().getPayPrice())
                .setText(R.id.item_coupon_count, "已售：" + getSignUp().getSoldCount())
                .setText(R.id.item_coupon_valid, "使用期限：" + getSignUp().getActiveLife() + "天")
                .setText(R.id.order_class_count_sign, getSignUp().getClassTypeId() == 4 ? (getSignUp().getGradeName() + "\t\t" + getSignUp().getSubjectName()) : ((getSignUp().getPeopleNum()) + "人班"))
                .setGone(R.id.order_class_count_sign, getSignUp().getClassTypeId() != 3
                        && getSignUp().getClassTypeId() != 4)
                .addOnClickListener(R.id.item_coupon_rob_tv, v -> ClassDetailActivity.start(helper.getContext(), getSignUp()));
    }

    public static SkillItem createItem(SignUp signUp) {
        return new SkillItem(signUp);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_coupon;
    }

}
