/*
 * Receives WeChat SDK callbacks and, on a response, turns its openId into a subscription-message
 * request whose result sets the user's WeChat-binding flag. onCreate builds and registers the API
 * object, then hands the launching intent to it, and the SDK calls back onReq or onResp on this
 * handler. onResp starts a two-step chain: getToken fetches an access token over HTTP, and its
 * callback passes that token with the openId into sendMsg. sendMsg posts the message and records
 * the user as bound through UserManager only when the reply's errcode reads "0".
 */
package com.brareno.dingsail.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brareno.app.BaseActivity;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.util.OkhttpMethod;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; handleIntent dereferences it, so it must be assigned before that call.
     */
    private IWXAPI iwxapi;

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and the app registered before any intent is handed to it.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // finish only requests that the activity close; onCreate keeps running, so the intent
        // below is still dispatched.
        finish();
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Stores the intent as the activity's current one, then lets the SDK parse it and call
        // onReq or onResp on this handler.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("====================", "===WXEntryActivity=====onReq=====" + baseReq.openId + "================" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response, whatever its result, starts the token-then-send chain with its openId;
        // the log line runs after getToken returns.
        getToken(baseResp.openId);
        Log.e("====================", "===WXEntryActivity=====onResp=====" + baseResp.openId + "================" + baseResp);
    }

    /**
     * 第一步：获取token
     */
    void getToken(final String openId) {
        // The host comes from the system property dingsail.wechat.api.host, falling back to the
        // public WeChat API host; openId reaches the callback through the final parameter.
        OkhttpMethod.httpGet(System.getProperty("dingsail.wechat.api.host", "https://api.weixin.qq.com") + "/cgi-bin/token?grant_type=client_credential&appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read as one string before parsing; a body that is not JSON
                    // lands in the catch and sendMsg is never called.
                    String sendStr = response.body().string();

                    JSONObject jsonObject1 = new JSONObject(sendStr);
                    // Despite its name, errMsg holds the token; optString yields an empty string
                    // when the field is absent, and that value is still passed on.
                    String errMsg = jsonObject1.optString("access_token");

                    sendMsg(openId, errMsg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * 第二步：根据token和openId 发送请求
     */
    void sendMsg(String openid, String access_token) {
        // httpPost returns the response text directly, so the parse below runs in the same call.
        // JSONObject.quote wraps the token and openId in quotes and escapes them, so a value
        // containing a quote or backslash keeps the body valid JSON.
        String sendStr = OkhttpMethod.httpPost(System.getProperty("dingsail.wechat.api.host", "https://api.weixin.qq.com") + "/cgi-bin/message/template/subscribe?access_token=" + access_token,
                "{\"access_token\":" + JSONObject.quote(access_token) + ",\"touser\":" + JSONObject.quote(openid) + ",\"data\":{\"content\":{\"color\":\"#000000\",\"value\":\"关注钉点家长公众号并绑定启航家长帐号，及时接收孩子学习动态提醒。\"}},\"template_id\":\"YOUR_TEMPLATE_ID\",\"title\":\"关注钉点家长公众号\",\"scene\":\"100\",\"url\":\"https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID#wechat_redirect\"}");

        try {
            JSONObject jsonObject1 = new JSONObject(sendStr);
            // optString turns a numeric errcode into text, so {"errcode":0} gives "0" and marks
            // the user bound, while {"errcode":1} or a missing field (empty string) marks them
            // unbound.
            String errMsg = jsonObject1.optString("errcode");
            // Reads the current user, changes only the bind flag, and hands the same object back
            // through setUser.
            User user = UserManager.getInstance().getUser();
            user.setBindWeChat(errMsg.equals("0"));
            UserManager.getInstance().setUser(user);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
}
