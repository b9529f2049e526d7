package com.lanlavo.sdk.btclient.model;

import android.bluetooth.BluetoothDevice;

/**
 * A printer found by a search: the Bluetooth device with the name it advertised.
 */
public class LanlavoDevice {

    private final BluetoothDevice mBtDevice;
    private final String mName;

    public LanlavoDevice(BluetoothDevice device, String name) {
        mBtDevice = device;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mBtDevice.getAddress();
    }

    public BluetoothDevice getBtDevice() {
        return mBtDevice;
    }
}
