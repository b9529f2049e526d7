/*
 * Places orders, fetches the user's coupons and adds goods to the cart, each with the UserManager
 * token. Every failure goes to responseFailure. Placing an order and adding to the cart both
 * succeed through responseSuccess, told apart by the first argument: 0 for an order and 1 for the
 * cart.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.OrderView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class OrderPresenter extends Presenter<OrderView> {

    public OrderPresenter(OrderView view) {
        super(view);
    }

    /**
     * The goods and coupon ids go to the server as the given strings, and mycart is forwarded
     * unchanged.
     */
    public void placeOrder(String goodsIds, String couponIds, int mycart) {
        Server.api().placeOrder(UserManager.getInstance().getToken(), goodsIds, couponIds, mycart)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((orderView, orderInfo) -> orderView.responseSuccess(0, orderInfo)),
                   viewConsumer(OrderView::responseFailure));
    }

    public void getCoupons() {
        Server.api().getCoupons(UserManager.getInstance().getToken())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // A null coupon payload becomes an empty list, so responseCoupons never gets null.
            if (result.getData() == null) {
                return new ArrayList<Coupon>();
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(OrderView::responseCoupons),
                   viewConsumer(OrderView::responseFailure));
    }

    public void addMyCart(String goodsIds, int count) {
        Server.api().addMyCart(UserManager.getInstance().getToken(), goodsIds, count)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // Unlike placeOrder, the whole Result is passed to the view rather than its payload.
            return result;
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((orderView, result) -> orderView.responseSuccess(1, result)),
                   viewConsumer(OrderView::responseFailure));

    }
}
