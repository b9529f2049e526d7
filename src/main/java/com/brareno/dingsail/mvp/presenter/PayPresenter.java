/*
 * Places an order using only the current token and passes the payload to responseSuccess, or any
 * failure to responseFailure, on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.PayView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PayPresenter extends Presenter<PayView> {

    public PayPresenter(PayView view) {
        super(view);
    }

    /**
     * Unlike OrderPresenter.placeOrder, no goods, coupons or cart flag are sent, and the payload
     * may reach the view as null.
     */
    public void pay() {
        Server.api().placeOrder(UserManager.getInstance().getToken()).map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return result.getData() == null ? result.getData() : result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(PayView::responseSuccess), viewConsumer(PayView::responseFailure));
    }
}
