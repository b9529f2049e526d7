package com.lanlavo.sdk.btclient.callback;

import android.bluetooth.BluetoothDevice;

import com.lanlavo.sdk.btclient.model.LanlavoDevice;

import java.util.List;

/**
 * Events of a search, a connection and a print job. Every method does nothing by default, so a
 * caller overrides only the events it shows. All are called on the main thread.
 */
public abstract class OnBtDeviceListener {

    /**
     * The printers found so far in this search (the whole list each time; at the end of the search
     * once more, possibly empty).
     */
    public void onBtFound(List<LanlavoDevice> foundDeviceList) {
    }

    /**
     * The search ran out of time.
     */
    public void onDiscoveryTimeout() {
    }

    /**
     * Connected to the printer and the printer was accepted; code is the check's result (1).
     */
    public void onBtConnSuccess(BluetoothDevice device, int code) {
    }

    public void onBtConnFailed(int code, String msg) {
    }

    public void onBtConnTimeout() {
    }

    /**
     * The printer reported every copy of the job printed.
     */
    public void onBtDataSendFinish() {
    }

    public void onBtDataSendFailed(int code, String msg) {
    }
}
