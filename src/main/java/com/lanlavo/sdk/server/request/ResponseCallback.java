/*
 * Turns an OkHttp callback for a ServerApi request into one onSuccess or onFailure call on the
 * listener. A 200 reply whose JSON code is 1 counts as success; other codes pass the server's code
 * and result message on. Transport and parsing problems map to -997, -998 or -999, and other HTTP
 * statuses pass their status code. OkHttp calls these methods on its worker threads, so listener
 * methods run there too.
 */
package com.lanlavo.sdk.server.request;

import android.os.Looper;
import android.text.TextUtils;

import com.lanlavo.sdk.api.entity.BaseRespEntity;
import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.JsonUtils;
import com.lanlavo.sdk.network.callback.OnServerDataListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ResponseCallback implements Callback{
    final ServerApi api;
    final OnServerDataListener listener;

    ResponseCallback(ServerApi api, OnServerDataListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The message is cut to the text after its last colon, so "connect failed: timeout"
        // becomes "Server error: timeout"; a null message becomes "ERROR".
        DebugLog.print("IOException = "+e.getMessage());
        if(listener != null){
            String errorMessage = e.getMessage();
            if (errorMessage == null) {
                errorMessage = "ERROR";
            }
            listener.onFailure(-997,
                    "Server error: " + errorMessage.substring(errorMessage.lastIndexOf(":") + 1).trim());
        }
        call.cancel();
    }

    @Override
    public void onResponse(Call call, Response resp) throws IOException {
        // Gives this worker thread a Looper, if it has none, before listener code runs on it.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (resp != null) {
            if(resp.code()==200) {
                ResponseBody body = resp.body();
                DebugLog.info("resp.code = " + resp.code());
                if(body!=null){
                    // string() reads the whole body; an empty body and one that does not parse to
                    // an entity both report -998.
                    String returnStr = body.string();
                    BaseRespEntity respEntity = JsonUtils.fromJson(returnStr,BaseRespEntity.class);
                    if(!TextUtils.isEmpty(returnStr) && respEntity!=null) {
                        DebugLog.log("printer_response", "code: " + respEntity.code);
                        DebugLog.log("printer_response", "result: " + respEntity.result);
                        DebugLog.log("printer_response", "data: " + respEntity.data);

                        if(respEntity.code == 1) { // request success
                            if(listener!=null) {
                                listener.onSuccess(respEntity);
                            }
                        }else { // request failure
                            if(listener!=null) {
                                listener.onFailure(respEntity.code,
                                        respEntity.result);
                            }
                        }
                    }else {
                        if(listener!=null){
                            listener.onFailure(-998, "Server error");
                        }
                    }
                }else{
                    if(listener!=null)
                        listener.onFailure(-999, "Http error");
                }
            }else{
                if(listener!=null) {
                    listener.onFailure(resp.code(),
                            "Http error: " + resp.message());
                }
                // Closed explicitly here because the body is not read on this path; on the 200
                // path, string() consumes the body and closes it.
                resp.close();
            }
        }
        call.cancel();
    }
}
