package com.lanlavo.sdk.network.callback;

import com.lanlavo.sdk.api.entity.BaseRespEntity;

/**
 * Receives the outcome of a request to the printer server: the answer when its code is 1,
 * otherwise the failure code and message (server, HTTP or network error).
 */
public interface OnServerDataListener<T> {

    void onFailure(int code, String message);

    void onSuccess(BaseRespEntity<T> resp);
}
