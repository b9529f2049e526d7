/*
 * Groups three unrelated requests, each sending the UserManager token and answering on the main
 * thread. These are a payment rollback, the coupons shown at login and the seckill goods.
 * Unsuccessful results become ApiErrors. Coupons have their own failure callback, while the other
 * two share responseFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.OtherView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class OtherPresenter extends Presenter<OtherView> {

    public OtherPresenter(OtherView view) {
        super(view);
    }

    public void payRollBack(String id) {
        Server.api().payRollBack(UserManager.getInstance().getToken(), id)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // The whole Result is handed to responseSuccess, not its payload.
            return result;
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(OtherView::responseSuccess),
                   viewConsumer(OtherView::responseFailure));
    }

    public void getCouponsLogin() {
        Server.api().getCouponsLogin(UserManager.getInstance().getToken())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // A null payload becomes an empty list, so responseCoupon never gets null.
            if (result.getData() == null) {
                return new ArrayList<Coupon>();
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(OtherView::responseCoupon),
                   viewConsumer(OtherView::responseCouponFailure));
    }

    public void seckillGoods() {
        Server.api().seckillGoods(UserManager.getInstance().getToken()).map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((otherView, seckillGoods) -> otherView.responseSign(seckillGoods)),
                   viewConsumer(OtherView::responseFailure));
    }
}
