/*
 * Connects ClassDetailActivity's annotated fields and click handler to the views of its inflated
 * layout. The constructor looks up every field's view by id and casts it to the declared type,
 * failing at once if any is absent or of another type. It then attaches debouncing listeners to
 * the add-to-cart and confirm buttons, both routed to onViewClicked. unbind reverses all of this
 * exactly once: it nulls every view field and detaches the listeners, after which the activity
 * holds no view references from this binding. Because it reaches into package-private fields, it
 * must stay in the activity's package.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.NumberASView;
import com.brareno.widget.mask.MaskImageView;
import com.brareno.widget.mask.MaskTextView;

public class ClassDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as the guard against a second call.
   */
  private ClassDetailActivity target;

  /**
   * Held only so unbind can remove the listener attached to this view.
   */
  private View detailAddSignView;

  /**
   * Held for the same reason as the add-to-cart view.
   */
  private View detailConfirmView;

  public ClassDetailActivity_ViewBinding(ClassDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClassDetailActivity_ViewBinding(final ClassDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an AppCompatTextView; the quoted field name
    // is used in that error message.
    target.mCountSign = Utils.findRequiredViewAsType(source, R.id.order_class_count_sign, "field 'mCountSign'", AppCompatTextView.class);
    target.mCountSigned = Utils.findRequiredViewAsType(source, R.id.order_class_count_signed, "field 'mCountSigned'", AppCompatTextView.class);
    target.mValidCount = Utils.findRequiredViewAsType(source, R.id.order_class_valid_count, "field 'mValidCount'", AppCompatTextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.order_class_layout, "field 'mLayout'", LinearLayoutCompat.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'mName'", MaskTextView.class);
    target.mCouponIcon = Utils.findRequiredViewAsType(source, R.id.order_coupon_icon, "field 'mCouponIcon'", MaskImageView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.order_coupon_tips, "field 'mTips'", AppCompatTextView.class);
    target.mCountTimer = Utils.findRequiredViewAsType(source, R.id.icon_count_timer, "field 'mCountTimer'", MaskImageView.class);
    target.mPricesNow = Utils.findRequiredViewAsType(source, R.id.order_prices_now, "field 'mPricesNow'", AppCompatTextView.class);
    target.mPricesOld = Utils.findRequiredViewAsType(source, R.id.order_prices_old, "field 'mPricesOld'", AppCompatTextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.order_discount, "field 'mDiscount'", AppCompatTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.order_class_time, "field 'mTime'", AppCompatTextView.class);
    target.mValid = Utils.findRequiredViewAsType(source, R.id.order_class_valid, "field 'mValid'", AppCompatTextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.order_class_count, "field 'mCount'", AppCompatTextView.class);
    target.mSignUpLayout = Utils.findRequiredViewAsType(source, R.id.item_sign_up, "field 'mSignUpLayout'", ConstraintLayout.class);
    target.mDiscountTime = Utils.findRequiredViewAsType(source, R.id.detail_discount_time, "field 'mDiscountTime'", MaskTextView.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.detail_discount_amount, "field 'mDiscountAmount'", MaskTextView.class);
    target.mDiscountTips = Utils.findRequiredViewAsType(source, R.id.detail_discount_tips, "field 'mDiscountTips'", AppCompatTextView.class);
    target.mDiscountPriceOld = Utils.findRequiredViewAsType(source, R.id.detail_discount_price_old, "field 'mDiscountPriceOld'", AppCompatTextView.class);
    target.mDiscountPriceNew = Utils.findRequiredViewAsType(source, R.id.detail_discount_price_new, "field 'mDiscountPriceNew'", AppCompatTextView.class);
    target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.detail_discount_layout, "field 'mDiscountLayout'", ConstraintLayout.class);
    target.mCouponTitle = Utils.findRequiredViewAsType(source, R.id.detail_coupon_title, "field 'mCouponTitle'", AppCompatTextView.class);
    target.mCouponPrice = Utils.findRequiredViewAsType(source, R.id.detail_coupon_price, "field 'mCouponPrice'", AppCompatTextView.class);
    target.mCouponValid = Utils.findRequiredViewAsType(source, R.id.detail_coupon_valid, "field 'mCouponValid'", AppCompatTextView.class);
    target.mCouponTitleOne = Utils.findRequiredViewAsType(source, R.id.detail_coupon_title_one, "field 'mCouponTitleOne'", AppCompatTextView.class);
    target.mCouponPriceOne = Utils.findRequiredViewAsType(source, R.id.detail_coupon_price_one, "field 'mCouponPriceOne'", AppCompatTextView.class);
    target.mCouponValidOne = Utils.findRequiredViewAsType(source, R.id.detail_coupon_valid_one, "field 'mCouponValidOne'", AppCompatTextView.class);
    target.mCouponCheckOne = Utils.findRequiredViewAsType(source, R.id.detail_check, "field 'mCouponCheckOne'", AppCompatCheckBox.class);
    target.mCouponTips = Utils.findRequiredViewAsType(source, R.id.detail_coupon_tips, "field 'mCouponTips'", AppCompatTextView.class);
    target.mClassCoupon = Utils.findRequiredViewAsType(source, R.id.order_class_coupon, "field 'mClassCoupon'", AppCompatTextView.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.detail_coupon_layout, "field 'mCouponLayout'", ConstraintLayout.class);
    target.mCouponTipsOne = Utils.findRequiredViewAsType(source, R.id.detail_coupon_tips_one, "field 'mCouponTipsOne'", MaskTextView.class);
    target.mCouponLayoutOne = Utils.findRequiredViewAsType(source, R.id.detail_coupon_layout_one, "field 'mCouponLayoutOne'", ConstraintLayout.class);
    target.mNumberASView = Utils.findRequiredViewAsType(source, R.id.detail_coupon_numas, "field 'mNumberASView'", NumberASView.class);
    // The method label names the handler in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.detail_add_sign, "method 'onViewClicked'");
    detailAddSignView = view;
    // The debouncing listener drops further clicks until its re-enable post runs, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_confirm, "method 'onViewClicked'");
    detailConfirmView = view;
    // Same debouncing as the add-to-cart button, so a fast double tap opens OrderActivity only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard is already set while the rest of the teardown runs.
    this.target = null;

    // Dropping every view reference lets the layout be collected while the activity object lives
    // on.
    target.mCountSign = null;
    target.mCountSigned = null;
    target.mValidCount = null;
    target.mLayout = null;
    target.mName = null;
    target.mCouponIcon = null;
    target.mTips = null;
    target.mCountTimer = null;
    target.mPricesNow = null;
    target.mPricesOld = null;
    target.mDiscount = null;
    target.mTime = null;
    target.mValid = null;
    target.mCount = null;
    target.mSignUpLayout = null;
    target.mDiscountTime = null;
    target.mDiscountAmount = null;
    target.mDiscountTips = null;
    target.mDiscountPriceOld = null;
    target.mDiscountPriceNew = null;
    target.mDiscountLayout = null;
    target.mCouponTitle = null;
    target.mCouponPrice = null;
    target.mCouponValid = null;
    target.mCouponTitleOne = null;
    target.mCouponPriceOne = null;
    target.mCouponValidOne = null;
    target.mCouponCheckOne = null;
    target.mCouponTips = null;
    target.mClassCoupon = null;
    target.mCouponLayout = null;
    target.mCouponTipsOne = null;
    target.mCouponLayoutOne = null;
    target.mNumberASView = null;

    // The anonymous listeners capture the activity, so they are removed to break that reference
    // from the views.
    detailAddSignView.setOnClickListener(null);
    detailAddSignView = null;
    detailConfirmView.setOnClickListener(null);
    detailConfirmView = null;
  }
}
