/*
 * Binds one shopping-cart order into a list row: goods name, prices, promotion tips, class details
 * and the selection check are written to the row, and a quantity stepper is wired to the order.
 * Taps on cancel, pay and the row, and stepper steps, are forwarded to a CartDelegate; with a null
 * delegate those actions do nothing. The order count and the goods' buy count are kept equal at
 * bind time and on every stepper change, and purchases are capped by the goods' limit minus what
 * the user already bought.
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
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.widget.NumberASView;

public class CartItem extends BaseItem {
  private Activity mActivity;
  private CartOrder mCartOrder;
  private CartDelegate mDelegate;
  /**
   * When false, onBind hides the layout holding the pay and cancel buttons.
   */
  @SuppressWarnings("all")
  private boolean mBottomShow = true;

  public CartItem(Activity activity, CartOrder cartOrder, boolean bottomShow, CartDelegate delegate) {
    mActivity = activity;
    mCartOrder = cartOrder;
    mDelegate = delegate;
    mBottomShow = bottomShow;
  }

  public CartOrder getCartOrder() {
    return mCartOrder;
  }

  @Override
  protected void onBind(BaseAdapter adapter, Helper helper, int p) {
    //中划线
    TextView textView = helper.findViewById(R.id.order_prices_old);
    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    // For flash-sale goods (payState 1) only the flash-sale label is used and the reduction and
    // coupon parts are suppressed; otherwise the reduction part appears when reduceAmount is
    // neither empty nor "0", and the coupon part when discountAmountState is 1, e.g. payState 0,
    // reduceAmount "20", discountAmountState 1 gives "\t立减20\t可使用券".
    String couponStatus = (getCartOrder().getGoods().getPayState() == 1 ? "限时秒杀" : "")
        + ((TextUtils.isEmpty(getCartOrder().getGoods().getReduceAmount()) || getCartOrder().getGoods().getReduceAmount().equals("0")) || (getCartOrder().getGoods().getPayState() == 1) ? "" : "\t立减" + getCartOrder().getGoods().getReduceAmount())
        + (getCartOrder().getGoods().getDiscountAmountState() == 1 && getCartOrder().getGoods().getPayState() != 1 ? "\t可使用券" : "");

    // Class type 4 moves grade and subject from the name line into the count-sign label, while
    // other types show the class size there; the class layout shows only for types 3 and 4, the
    // countdown icon only for flash-sale goods, and the tip view hides when its text is empty.
    helper.setGone(R.id.item_cart_btn_layout,!mBottomShow)
          .setVisible(R.id.order_class_as, true)
          .setGone(R.id.order_discount, true)
          .setVisible(R.id.order_class_count, true)
          .setGone(R.id.order_number, true)
          .setGone(R.id.order_coupon_tips, TextUtils.isEmpty(couponStatus))
          .setText(R.id.order_name, getCartOrder().getGoods().getName() + (getCartOrder().getGoods().getClassTypeId() == 4 ? "" :("\t\t" + getCartOrder().getGoods().getGradeName() + "\t\t" + getCartOrder().getGoods().getSubjectName())))
          .setText(R.id.order_coupon_tips, couponStatus)
          .setGone(R.id.icon_count_timer, getCartOrder().getGoods().getPayState() == 1 ? false : true)
          .setText(R.id.order_prices_now, "¥" + getCartOrder().getGoods().getAmountPrice())
          .setText(R.id.order_prices_old, "¥" + getCartOrder().getGoods().getPrice())
          .setText(R.id.order_discount, getCartOrder().getGoods().getDiscount() + "折")
          .setText(R.id.order_class_time, "课时量：" + getCartOrder().getGoods().getClassNum() + (getCartOrder().getGoods().getGiveClassNum() != 0 ? ("\t（购买可赠送"+ getCartOrder().getGoods().getGiveClassNum()  + "个课时量）") : ""))
          .setText(R.id.order_class_valid, "使用期限：" + getCartOrder().getGoods().getActiveLife() + "天")
          .setText(R.id.order_class_count, "已售：" + getCartOrder().getGoods().getSoldCount())
          .setText(R.id.order_class_count_sign, getCartOrder().getGoods().getClassTypeId() == 4 ? (getCartOrder().getGoods().getGradeName() + "\t\t" + getCartOrder().getGoods().getSubjectName()) : (getCartOrder().getGoods().getPeopleNum() + "人班"))
          .setGone(R.id.order_class_layout, getCartOrder().getGoods().getClassTypeId() != 3 && getCartOrder().getGoods().getClassTypeId() != 4 ? true : false)
          .setChecked(R.id.item_cart_check, getCartOrder().mIsSelected())
          .addOnClickListener(R.id.item_cart_cancel, view -> {
              if (mDelegate != null) {
                mDelegate.onCancel(getCartOrder());
              }
          })
          .addOnClickListener(R.id.item_cart_pay, view -> {
              // Pay is refused once past purchases reach the limit, e.g. limit 2 with 2 bought,
              // showing the warning instead of calling the delegate.
              if (getCartOrder().getGoods().getLimitBuyCount() <= getCartOrder().getGoods().getUserBuyCount()) {
                ResultIndicator.showWarning(mActivity, "超过个人购买数量上限");
                return;
              }
              if (mDelegate != null) {
                mDelegate.onPay(getCartOrder());
              }
          })
          .addOnClickListener(R.id.item_cart_layout, view -> {
              if (mDelegate != null) {
                mDelegate.onCheck(getCartOrder(), p);
              }
          });

    NumberASView numberASView = helper.findViewById(R.id.order_class_as);
    numberASView.setCurrentNumber(getCartOrder().getCount());
    // The upper bound is the remaining allowance: limit 5 with 2 already bought gives 1 to 3; once
    // the limit is reached the bound is 0 or less.
    numberASView.setLimit(1, getCartOrder().getGoods().getLimitBuyCount() - getCartOrder().getGoods().getUserBuyCount());
    // Aligns the goods' buy count with the order count before any stepper event.
    getCartOrder().getGoods().setBuyCount(getCartOrder().getCount());
    numberASView.setOnNumberListener(new NumberASView.OnNumberListener() {
      @Override
      public void onCurrentNumber(int num) {
        // Applied directly, even without a delegate.
        getCartOrder().setCount(num);
        getCartOrder().getGoods().setBuyCount(num);
      }

      @Override
      public void onSubtractNumber(int num) {
        if (mDelegate != null) {
          // Stores num minus one and notifies the delegate; with no delegate the count stays
          // unchanged.
          getCartOrder().setCount(num - 1);
          getCartOrder().getGoods().setBuyCount(getCartOrder().getCount());
          mDelegate.onSubtract(getCartOrder());
        }
      }

      @Override
      public void onAddNumber(int num) {
        if (mDelegate != null) {
          // Mirrors onSubtractNumber with num plus one.
          getCartOrder().setCount(num + 1);
          getCartOrder().getGoods().setBuyCount(getCartOrder().getCount());
          mDelegate.onAdd(getCartOrder());
        }
      }
    });
    numberASView.setOnWarnListener(new NumberASView.OnWarnListener() {
      @Override
      public void onMinLimitWarning(int limit) {

      }

      @Override
      public void onMaxLimitWarning(int limit) {
          // Reuses the pay button's limit message when the stepper passes its upper bound.
          ResultIndicator.showWarning(mActivity, "超过个人购买数量上限");
      }

      @Override
      public void onTotalWarning(int total) {

      }
    });
  }

  public static CartItem createItem(Activity activity, CartOrder cartOrder, boolean bottomShow, CartDelegate delegate) {
    return new CartItem(activity, cartOrder, bottomShow, delegate);
  }

  @Override
  protected int getItemLayout() {
    return R.layout.item_cart;
  }

  /**
   * Receives every row action; onCheck also gets the bound position p.
   */
  public interface CartDelegate {
    void onAdd(CartOrder cartOrder);
    void onSubtract(CartOrder cartOrder);
    void onPay(CartOrder cartOrder);
    void onCancel(CartOrder cartOrder);
    void onCheck(CartOrder cartOrder, int p);
  }
}
