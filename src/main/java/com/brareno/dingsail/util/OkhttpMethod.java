package com.brareno.dingsail.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP calls to services outside the app's own API (the WeChat endpoints), on one shared
 * client: a GET answered through a callback on OkHttp's threads, and a JSON POST that blocks the
 * calling thread.
 */
public final class OkhttpMethod {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private OkhttpMethod() {
    }

    /**
     * Sends a GET in the background; the callback runs on a background thread.
     */
    public static void httpGet(String url, Callback callback) {
        sClient.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * Posts the JSON text and gives the answer's body, or "" when the call fails or the server
     * answers with an error. Must not run on the main thread.
     */
    public static String httpPost(String url, String json) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        try (Response response = sClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "";
            }
            return body.string();
        } catch (IOException e) {
            return "";
        }
    }
}
