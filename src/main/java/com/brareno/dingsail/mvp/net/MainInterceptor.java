/*
 * Adds version and app-type headers to every request, then checks successful responses for an
 * update signal. When the JSON code is -1, it parses the data as a Version and, through App.post,
 * opens the update dialog on the top activity. Reading the body consumes it, so the response is
 * rebuilt with the same text before it goes back to Retrofit.
 */
package com.brareno.dingsail.mvp.net;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.UpdateIndicator;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.Version;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Middleware dealt with request and response
 *
 */
public class MainInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The API version is read on every request, so a changed value applies to the next call
        // without rebuilding the client.
        String apiVersion = UserManager.getInstance().getApiVersion();
        // add something in header
        Request request = chain.request()
                .newBuilder()
                .addHeader("ApiVersion", apiVersion)
                .addHeader("AppType", "22")
                .addHeader("AppVersion", App.getVersionName())
                .build();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();

        // A failed response, or one without a body, passes through untouched and is never checked
        // for the update code.
        if (response.isSuccessful() && body != null) { // read the string
            String string = body.string();
            Result result = new Gson().fromJson(string, Result.class);
            // Code -1 is the update signal, and any other code leaves the response as it is apart
            // from the rebuilt body.
            if (result.getCode() == -1) {
                Result<Version> result1 = new Gson().fromJson(string, new TypeToken<Result<Version>>() {}.getType());
                Activity activity = App.getInstance().topActivity();
                // The dialog needs a support FragmentManager, so nothing is shown when the top
                // activity is not an AppCompatActivity.
                if (activity instanceof AppCompatActivity) {
                    App.post(() -> {
                        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                        // The mandatory flag receives the response code, which is -1 in this
                        // branch because both parses read the same text.
                        result1.getData().setMandatory(result1.getCode());
                        UpdateIndicator.open(fragmentManager, result1.getData());
                    });
                }
            }
            // regenerate because the string was already read
            response = response.newBuilder()
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), string))
                    .build();
        }
        // The response still returns to the caller when the dialog is scheduled, so the request's
        // own result is delivered as usual.
        return response;
    }

}
