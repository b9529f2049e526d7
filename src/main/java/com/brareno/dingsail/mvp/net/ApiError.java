package com.brareno.dingsail.mvp.net;

import com.brareno.dingsail.App;
import com.brareno.dingsail.mvp.modal.Result;

public class ApiError extends Exception {

    public final int code;
    private static ApiError mError;

    private ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public boolean isLoginExpired() {
        return code == 3;
    }

    /**
     * Code 3 means login expired. The app is notified before the error is returned. mError keeps
     * the most recent error.
     */
    public static ApiError fromResult(Result result) {
        if (result.getCode() == 3) {
            mError = new ApiError(3, "登录过期");
            App.shared().checkLoginExpired(mError);
        } else {
            mError = new ApiError(result.getCode(), result.getMessage());
        }
        return mError;
    }

    /**
     * Returns the last error held in mError when it is a code-3 error; otherwise a code-3 error is created.
     */
    public static ApiError expiredError() {
        if (mError == null || mError.code != 3) {
            mError = new ApiError(3, "登录过期");
        }
        return mError;
    }

}
