/*
 * Sends signed form POST requests to the printer service and passes replies to ResponseCallback.
 * JsonUtils turns the request entity into a parameter string and a signature; the string goes in a
 * single form field and the signature in a header. The base URL comes from a system property with
 * a built-in default, the method path is appended to it, and the call is queued asynchronously on
 * the shared OkHttpClient.
 */
package com.lanlavo.sdk.server.request;

import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.JsonUtils;
import com.lanlavo.sdk.util.LogTags;
import com.lanlavo.sdk.network.callback.OnServerDataListener;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ServerApi {

    private static final String TAG = LogTags.tag(ServerApi.class);
    private static ServerApi instance = null;
    private ServerApi(){}
    /**
     * Replaced by a new client on every getInstance() call, while instance itself is created only
     * once.
     */
    private static OkHttpClient client = null;
    private static final MediaType pngMediaType = MediaType.parse("image/png");

    public static synchronized ServerApi getInstance(){
        if(instance == null){
            instance = new ServerApi();
        }
        client = new OkHttpClient();
        return instance;
    }

    /**
	 * @param url       API method path, appended to the host
	 * @param reqEntity Request entity
	 * @param listener  Request listener
     */
    public void post2(String url, Object reqEntity, OnServerDataListener listener){
        // pair[0] is the serialized parameters and pair[1] their signature, so the result needs at
        // least two entries.
        String[] pair = JsonUtils.buildSignedParams(reqEntity);
        FormBody.Builder builder = new FormBody.Builder();
        // Plain concatenation: no separator is added between the base URL and the path.
        String href = System.getProperty("dingsail.printer.api.url", "http://open.printer.example/api/v1/").concat(url);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("sign", pair[1])
                .url(href)
                .post(
                        builder.add("parameter", pair[0])
                                .build()
                ).build();
        // print request headers
        Headers headers = request.headers();
        // Logs every header by index, the signature included.
        for (int i = 0; i < headers.size(); i++) {
            DebugLog.log("printer_header" + i,
                    headers.name(i) + ": " + headers.value(i));
        }
        DebugLog.log("printer_request", "host: " + System.getProperty("dingsail.printer.api.url", "http://open.printer.example/api/v1/"));
        DebugLog.log("printer_request", "method: " + url);
        DebugLog.log("printer_request", "params: " + pair[0]);

        // enqueue() returns at once; the outcome reaches the listener later through
        // ResponseCallback on an OkHttp thread.
        client.newCall(request).enqueue(
                new ResponseCallback(this, listener)
        );
    }

}
