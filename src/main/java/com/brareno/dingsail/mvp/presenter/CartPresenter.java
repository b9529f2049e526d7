/*
 * Drives the cart and order screens. Each method sends one request with the current user's token,
 * turns an unsuccessful result into an ApiError, and reports to the CartView on the main thread.
 * Every failure goes to the same responseFailure callback. Calls that only return a status report
 * through responseSuccess with a numeric tag (4, 1 or 3) that tells the view which call finished.
 * List calls substitute an empty list for missing data.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CartView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class CartPresenter extends Presenter<CartView> {

    public CartPresenter(CartView view) {
        super(view);
    }

    /**
     * On success the whole result, not its data, goes to responseSuccess with tag 4.
     */
    public void orderStat() {
        Server.api().orderStat(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, result) -> view.responseSuccess(4, result)),
                        viewConsumer(CartView::responseFailure));
    }

    public void myCart() {
        Server.api().myCart(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // Null data becomes an empty CartOrder list, so responseCarts always gets a
                    // list.
                    return result.getData() == null ? new ArrayList<CartOrder>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CartView::responseCarts),
                        viewConsumer(CartView::responseFailure));
    }

    /**
     * ids is forwarded as one string. Success reports tag 1 with the raw result.
     */
    public void delMyCart(String ids) {
        Server.api().delMyCart(UserManager.getInstance().getToken(), ids)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, result) -> view.responseSuccess(1, result)),
                        viewConsumer(CartView::responseFailure));
    }

    /**
     * The count sent is whatever the caller already set on cartOrder. On success the view gets
     * back the same cartOrder and isAdd flag, which the response itself does not carry.
     */
    public void editMyCart(CartOrder cartOrder, boolean isAdd) {
        Server.api().editMyCart(UserManager.getInstance().getToken(), cartOrder.getGoods().getId(), cartOrder.getCount())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, result) -> view.responseCount(cartOrder, isAdd)),
                        viewConsumer(CartView::responseFailure));
    }

    /**
     * type is both sent to the server and echoed to responseOrders, so the view can tell which
     * order list arrived. Null data becomes an empty list.
     */
    public void orderInfos(int type) {
        Server.api().orderInfos(UserManager.getInstance().getToken(), type)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData() == null ? new ArrayList<OrderInfo>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, list) -> view.responseOrders(type, list)),
                        viewConsumer(CartView::responseFailure));
    }

    /**
     * On success the view receives the SignUp list returned for the re-bought order, which is
     * empty when the server sends no data.
     */
    public void reBuy(String orderId) {
        Server.api().reBuy(UserManager.getInstance().getToken(), orderId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result.getData() == null ? new ArrayList<SignUp>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, list) -> view.responseSign(list)),
                        viewConsumer(CartView::responseFailure));
    }

    /**
     * A successful deletion goes to responseSuccess with tag 3 and the raw result.
     */
    public void delOrderInfo(String orderId) {
        Server.api().delOrderInfo(UserManager.getInstance().getToken(), orderId)
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, list) -> view.responseSuccess(3, list)),
                        viewConsumer(CartView::responseFailure));
    }
}
