/*
 * Turns the result of the client check request into SDK state. On failure it clears the activated
 * flag. On success it sets the activated and verified flags, pushes density index 3 and any
 * returned server list to the Bluetooth manager, and then reports the outcome to the init listener
 * when one was given.
 */
package com.lanlavo.sdk.client;

import android.util.Log;

import com.lanlavo.sdk.api.entity.BaseRespEntity;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.network.callback.OnServerDataListener;

import java.util.List;

final class ClientCheckCallback implements OnServerDataListener<List<String>> {

    final OnInitStatusListener listener;

    ClientCheckCallback(final OnInitStatusListener l) {
        listener = l;
    }

    @Override
    public void onFailure(int errcode, String errmsg) {
        Log.e(ClientConfig.logTag, errmsg + ", code: " + errcode );
        ClientConfig.setActivated(false);
        if (listener != null) {
            listener.initStatus(false);
        }
    }

    @Override
    public void onSuccess(BaseRespEntity<List<String>> resp) {
        Log.i(ClientConfig.logTag, "Server Success");
        ClientConfig.setActivated(true);
        ClientConfig.setServerVerified(true);
        ClientConfig.setDefaultDensity(3);
        // With null data the server list step is skipped, and success is still reported.
        if (resp.data != null) {
            ClientConfig.applyServerList(resp.data);
        }
        if (listener != null) {
            listener.initStatus(true);
        }
    }
}
