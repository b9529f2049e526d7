/*
 * Shows a payment dialog for one order, where the user picks WeChat Pay or Alipay and confirms.
 * Confirming posts the token, order id and pay type to a server with OkHttp, parses the response's
 * data field into a PayResult, and hands it to the WeChat API or to Alipay's PayTask on a worker
 * thread. Either outcome switches the dialog to a result panel through post and dismisses it.
 * After Alipay the code also opens OrderMyActivity and finishes the host activity. open must set
 * the order, host activity and mType before the dialog shows, and a countdown to the order's pay
 * deadline runs while it is open.
 */
package com.brareno.dingsail.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OrderMyActivity;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.PayResult;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.OtherPresenter;
import com.brareno.dingsail.mvp.view.OtherView;
import com.brareno.dingsail.widget.countdownview.CountdownView;
import com.brareno.widget.corner.CornerImageView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayIndicator extends ButterKnifeDialogFragment implements OtherView {

    /**
     * Used as the fragment tag, so open can find an instance that is already shown, and also as
     * the log tag.
     */
    public static final String TAG = "PayIndicator-indicator";

    /**
     * Copies the resultStatus, result and memo entries of the map returned by PayTask.payV2. Other
     * keys are ignored, and a null map leaves all three fields null.
     */
    public class AliResult {
        public AliResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            // TextUtils.equals tolerates null, so a null key simply matches nothing.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }

        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

        private String resultStatus;
        private String memo;
        private String result;
    }

    /**
     * Created and registered in onActivityCreated; wxPay sends its request through it.
     */
    private IWXAPI api;
    private OkHttpClient mClient = null;
    private OrderInfo mOrderInfo = null;
    /**
     * With 0, countdown expiry dismisses the dialog and opens OrderMyActivity with 1, and a
     * confirmed close does the same. With any other value, expiry does nothing and a confirmed
     * close only dismisses.
     */
    private int mType = 0;
    /**
     * Set only by open. It is used to start OrderMyActivity and is finished after an Alipay
     * payment.
     */
    private Activity mActivity;

    @BindView(R.id.pay_wx_check)
    CornerImageView mWxCheck;
    @BindView(R.id.pay_ali_check)
    CornerImageView mAliCheck;
    @BindView(R.id.select_panel)
    View mSelectPanel;
    @BindView(R.id.result_icon)
    AppCompatImageView mResultIcon;
    @BindView(R.id.result_message)
    TextView mResultMessage;
    @BindView(R.id.result_panel)
    View mResultPanel;
    @BindView(R.id.pay_count_timer)
    CountdownView mCountTimer;
    @BindView(R.id.confirm)
    AppCompatButton mConfirm;
    @BindView(R.id.pay_close)
    AppCompatImageButton mClose;

    /**
     * True selects WeChat Pay. pay reads it to fill payType, and reads it again when the server's
     * response arrives to choose the SDK.
     */
    private boolean mIsWxPay = true;

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0x3333;

    @Override
    protected int getContentView() {
        return R.layout.dialog_pay_indicator;
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        // Returning true for the back key consumes both press and release, so back never dismisses
        // the dialog, while an outside touch still does.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every showing starts on the selection panel with the result panel hidden.
        mSelectPanel.setVisibility(View.VISIBLE);
        mResultPanel.setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        mClient = new OkHttpClient();

        mOtherPresenter = new OtherPresenter(this);

        // These fields are set only by open, so an instance made any other way, such as one the
        // system recreates, has them null and closes at once. The presenter and client above are
        // still created before this check.
        if (null == mOrderInfo || null == mActivity) {
            dismissAllowingStateLoss();
            return;
        }
        // Deadline minus now, in milliseconds: a deadline 900000 ms ahead gives a 15-minute
        // countdown.
        long remaining = mOrderInfo.getPayExpireAt() - System.currentTimeMillis();
        mConfirm.setText("立即支付：¥" + mOrderInfo.getAmount() + "元");
        mCountTimer.start(remaining);
        mCountTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (mType == 0) {
                    dismissAllowingStateLoss();
                    OrderMyActivity.start(getActivity(), 1);
                }
            }
        });
    }

    @OnClick({R.id.pay_wx, R.id.pay_ali, R.id.pay_wx_check, R.id.pay_ali_check, R.id.pay_close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_wx:
            case R.id.pay_wx_check:
                mIsWxPay = true;
                mAliCheck.setBackgroundResource(R.drawable.icon_check);
                mWxCheck.setBackgroundResource(R.drawable.icon_checked);
                break;
            case R.id.pay_ali:
            case R.id.pay_ali_check:
                mIsWxPay = false;
                mWxCheck.setBackgroundResource(R.drawable.icon_check);
                mAliCheck.setBackgroundResource(R.drawable.icon_checked);
                break;
            case R.id.confirm:
                pay();
                break;
            case R.id.pay_close:
                // Closing asks for confirmation first. The callback compares which with the
                // confirm string resource id to tell the two buttons apart.
                CommonIndicator.open(getChildFragmentManager(),
                        getString(R.string.confirm_pay),
                        R.string.confirm, R.string.cancel, which -> {
                            if (which == R.string.confirm) {
                                dismissAllowingStateLoss();
                                if (mType == 0)
                                    OrderMyActivity.start(mActivity, 1);
                            }
                        });
                break;
        }
    }

    /**
     * Requires mClient from onActivityCreated and a non-null mOrderInfo. The URL comes from the
     * dingsail.pay.url system property when it is set, otherwise from the built-in default.
     */
    void pay() {
        UserManager instance = UserManager.getInstance();
        FormBody formBody = new FormBody.Builder()
                .add("token", instance.getToken())
                .add("id", mOrderInfo.getId())
                .add("payType", mIsWxPay ? "WX_APP" : "ALIPAY_APP")
                .build();

        Request request = new Request.Builder()
                .url(System.getProperty("dingsail.pay.url", "https://www.school.example/school/app/appAfter/order/pay"))
                .addHeader("ApiVersion", instance.getApiVersion())
                .post(formBody)
                .build();

        // enqueue returns at once and runs the callbacks on an OkHttp thread, which is why the
        // later view changes go through post. A network failure is only logged and leaves the
        // selection panel showing.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    Log.d(TAG, "onResponse: " + string);
                    // A body that is not JSON throws JSONException and leads to the failure state.
                    JSONObject jsonObject = new JSONObject(string);

                    // optString yields the data value as text, which Gson then parses again into a
                    // PayResult.
                    PayResult payResult = new Gson().fromJson(jsonObject.optString("data"), PayResult.class);
                    if (mIsWxPay) {
                        wxPay(payResult);
                    } else {
                        payV2(payResult);
                    }

                } catch (JSONException je) {
                    payFailure();
                    je.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param payResult PayResult
     */
    public void payV2(PayResult payResult) {
        // PayTask.payV2 waits until the Alipay flow ends, so it runs on a new thread rather than
        // the caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payResult.getForm(), true);
                AliResult aliResult = new AliResult(result);
                String resultStatus = aliResult.getResultStatus();
                // Any of these three status strings takes the success path. Every other status,
                // including a missing one, takes the failure path and opens OrderMyActivity with
                // 1.
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    mOtherPresenter.payRollBack(mOrderInfo.getId());
                    paySuccess();
                    OrderMyActivity.start(mActivity, 2);
                } else {
                    payFailure();
                    OrderMyActivity.start(mActivity, 1);
                }
                // The host activity is finished on both paths, from this worker thread.
                mActivity.finish();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param payResult PayResult
     */
    void wxPay(PayResult payResult) {
        try {
            // A null PayResult, or any exception while building or sending the request, shows the
            // failure state.
            if (null != payResult) {
                PayReq req = new PayReq();
                req.appId = payResult.getAppid();
                req.partnerId = payResult.getPartnerid();
                req.prepayId = payResult.getPrepayid();
                req.nonceStr = payResult.getNoncestr();
                req.timeStamp = payResult.getTimestamp();
                req.packageValue = payResult.getPackageX();
                req.sign = payResult.getSign();
                // extData sends the order id to WeChat along with the request.
                req.extData = mOrderInfo.getId();
                api.sendReq(req);
                Log.e("PAY_GET", "正常调起支付  " + payResult.toString());
            } else {
                payFailure();
                Log.e("PAY_GET", "服务器请求错误");
            }
        } catch (Exception e) {
            payFailure();
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
        // Runs on every path one second later, so the dialog also closes after a successful
        // hand-off to WeChat. On failure, payFailure has already queued its own dismissal.
        postDelayed(this::dismissAllowingStateLoss, 1000);
    }

    /**
     * Callers include OkHttp's callback thread and the Alipay worker, so the view changes are
     * queued with post. The runnable hides the close button and selection panel, shows the result
     * panel with the icon unselected, and dismisses in the same step.
     */
    private void payFailure() {
        post(new Runnable() {
            @Override
            public void run() {
                mClose.setVisibility(View.GONE);
                mSelectPanel.setVisibility(View.GONE);
                mResultPanel.setVisibility(View.VISIBLE);
                mResultIcon.setSelected(false);
                mResultMessage.setText(R.string.pay_failure);
                dismissAllowingStateLoss();
            }
        });
    }

    private void paySuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mClose.setVisibility(View.GONE);
                mSelectPanel.setVisibility(View.GONE);
                mResultPanel.setVisibility(View.VISIBLE);
                // The icon's selected state is the only thing that marks success rather than
                // failure on the shared result panel.
                mResultIcon.setSelected(true);
                mResultMessage.setText(R.string.pay_success);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mClient)
            mClient.cache();
        // Stops the countdown started in onActivityCreated.
        mCountTimer.stop();
    }

    public static void open(FragmentManager fm, Activity activity, OrderInfo orderInfo, int type) {
        // If a dialog with TAG is already in the manager, nothing happens and the new order,
        // activity and type are dropped. The fields are set directly rather than through
        // arguments, so a fragment the system recreates does not keep them.
        PayIndicator indicator = fromFragmentManager(fm, TAG, PayIndicator.class);
        if (null == indicator) {
            indicator = new PayIndicator();
            indicator.mOrderInfo = orderInfo;
            indicator.mActivity = activity;
            indicator.mType = type;
            indicator.show(fm, TAG);
        }
    }

    /**
     * Created in onActivityCreated; the Alipay success path calls payRollBack on it.
     */
    OtherPresenter mOtherPresenter;

    /**
     * responseSuccess opens OrderMyActivity with 2 and responseFailure opens it with 0. The
     * remaining view callbacks below do nothing.
     */
    @Override
    public void responseSuccess(Result result) {
        OrderMyActivity.start(mActivity, 2);
    }

    @Override
    public void responseFailure(Throwable throwable) {
        OrderMyActivity.start(getActivity(), 0);
    }

    @Override
    public void responseSign(ArrayList<SignUp> arrayList) {

    }

    @Override
    public void responseCoupon(ArrayList<Coupon> list) {

    }

    @Override
    public void responseCouponFailure(Throwable t) {

    }

}
