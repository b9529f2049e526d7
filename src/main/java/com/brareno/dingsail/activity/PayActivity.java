/*
 * Starts a WeChat payment as soon as the screen opens. onCreate creates and registers the WeChat
 * API object, then getData posts an empty JSON body to an order URL via OkHttp. The JSON reply's
 * "data" field is parsed with Gson into a PayResult, and getPay copies its fields into a PayReq
 * sent through that API. Network, parse and send problems are only logged; nothing is shown to the
 * user from these paths.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.mvp.modal.PayResult;
import com.brareno.dingsail.mvp.presenter.PayPresenter;
import com.brareno.dingsail.mvp.view.PayView;
import com.brareno.util.$;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends ButterKnifeActivity implements PayView {
    private static final String TAG = "PayActivity";
    /**
     * Assigned in onCreate before getData runs, because getPay dereferences it from the network
     * callback.
     */
    private IWXAPI api;     // IWXAPI 是第三方app和微信通信的 openApi 接口
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("立即支付", this::onBackPressed));
        mPayPresenter = new PayPresenter(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");     // 通过WXAPIFactory工厂，获取IWXAPI的实例
        // Registers with the same app id that was passed to createWXAPI.
        api.registerApp("WX_APP_ID_PLACEHOLDER");          //注册到微信
        // Must come after api is set, since the reply path ends in api.sendReq.
        getData();
    }

    @OnClick(R.id.check_update)
    public void onViewClicked() {
    }

    @Override
    public void responseSuccess(PayResult userInfo) {
        showToast("abs===================");
    }

    void getData() {
        // A new client is built on each call; nothing is shared or reused between calls.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(System.getProperty("dingsail.pay.order.url", "http://203.0.113.10:8010/pay/placeOrder"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ""))
                .build();
        // enqueue runs the call asynchronously, so both callbacks, and therefore getPay, run on
        // OkHttp's background thread rather than the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; no retry happens and nothing is shown.
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so the string is kept for both logging and
                    // parsing.
                    String responseStr = response.body().string();
                    Log.d(TAG, "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // optString returns an empty string when "data" is absent. Gson yields null
                    // for empty input, which getPay then handles through its else branch.
                    String data = jsonObject.optString("data");
                    PayResult payResult = new Gson().fromJson(data, PayResult.class);
                    getPay(payResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    PayPresenter mPayPresenter;

    @Override
    public void responseFailure(Throwable throwable) {
        $.error(TAG, throwable.getMessage());
    }

    void getPay(PayResult payResult) {
        try {
            // With no parsed result, no request is sent and only an error line is logged.
            if (payResult != null) {
                PayReq request = new PayReq();
                request.appId = payResult.getAppid();
                request.partnerId = payResult.getPartnerid();
                request.prepayId = payResult.getPrepayid();
                request.nonceStr = payResult.getNoncestr();
                request.timeStamp = payResult.getTimestamp();
                // The package value comes from getPackageX, not from a getter named after the
                // field.
                request.packageValue = payResult.getPackageX();
                request.sign = payResult.getSign();

                // The request is handed to WeChat; its return value is not checked, so the log
                // below runs either way.
                api.sendReq(request);
                Log.e("PAY_GET", "正常调起支付" + "  " + payResult.toString());
            } else {
                Log.e("PAY_GET", "服务器请求错误");
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }
}
