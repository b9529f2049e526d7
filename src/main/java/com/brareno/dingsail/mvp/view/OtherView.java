/*
 * Callbacks for a screen that handles a Result, sign-up lists and coupon lists. Coupon requests
 * fail through responseCouponFailure, and everything else shares responseFailure.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface OtherView extends Presenter.View {
    void responseFailure(Throwable throwable);
    void responseSuccess(Result result);
    void responseSign(ArrayList<SignUp> signUps);
    void responseCoupon(ArrayList<Coupon> coupons);
    void responseCouponFailure(Throwable throwable);
}
