package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK: no payment service is reached, so every payment answers
 * unpaid, with result status 4000 (payment failed) and a memo that says why.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Called off the main thread by the app, as the real call blocks. The keys are resultStatus,
     * memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付服务不可用");
        result.put("result", "");
        return result;
    }
}
