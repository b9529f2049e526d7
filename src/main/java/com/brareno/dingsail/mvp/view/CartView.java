/*
 * Callbacks for cart screens: cart orders, an order with a continue flag, position-tagged order
 * lists and results, sign-up lists, and one shared failure method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface CartView extends Presenter.View {
    void responseCarts(ArrayList<CartOrder> carts);
    void responseFailure(Throwable throwable);
    void responseCount(CartOrder orders, boolean isContinue);
    void responseOrders(int position, ArrayList<OrderInfo> orderInfos);
    void responseSuccess(int position, Result result);
    void responseSign(ArrayList<SignUp> signUps);
}
