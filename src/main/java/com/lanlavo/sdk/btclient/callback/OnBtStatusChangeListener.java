package com.lanlavo.sdk.btclient.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Status changes of the phone's Bluetooth and of the printer. Every method does nothing by
 * default. All are called on the main thread.
 */
public abstract class OnBtStatusChangeListener {

    /**
     * The adapter's new state, one of BluetoothAdapter.STATE_OFF, STATE_TURNING_ON, STATE_ON,
     * STATE_TURNING_OFF.
     */
    public void onBtStateChanged(int state) {
    }

    /**
     * The printer was connected (and accepted) or the connection ended.
     */
    public void onDevConnectChanged(BluetoothDevice device, boolean connected) {
    }

    /**
     * The printer's battery in percent and its status flags (BtConstants.Status: 0 is ready).
     */
    public void onDevStatusChanged(int battery, int status) {
    }
}
