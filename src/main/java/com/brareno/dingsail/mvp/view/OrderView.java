/*
 * Callbacks for order actions: responseSuccess is overloaded to take a position with either an
 * OrderInfo or a Result, alongside coupon lists and one shared failure method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface OrderView extends Presenter.View {
    void responseSuccess(int position, OrderInfo orderInfo);
    void responseSuccess(int position, Result result);
    void responseFailure(Throwable throwable);
    void responseCoupons(ArrayList<Coupon> coupons);
}
