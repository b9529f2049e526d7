/*
 * Runs when Bluetooth discovery times out: it always stops discovery and records the end time, but
 * reports the timeout only when no connection attempt is underway.
 */
package com.lanlavo.sdk.bluetooth;

import android.util.Log;

import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.LogTags;

class DiscoveryTimeoutTask implements Runnable {

    final BluetoothManager2 owner;

    DiscoveryTimeoutTask(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public void run() {
        owner.cancelDiscovery();
        // For example, a start of 1000 and an end of 13000 log "spent: 12000 ms".
        owner.discoveryEndTime = System.currentTimeMillis();
        DebugLog.info("discovery_timeout -> " + owner.discoveryEndTime + ", spent: " + (owner.discoveryEndTime - owner.discoveryStartTime) + " ms");
        // A pending connection suppresses both finishDiscovery and the onDiscoveryTimeout
        // callback.
        if (!owner.isConnecting()) {
            Log.i(LogTags.of(BluetoothManager2.class), "discovery_timeout -> " + owner.discoveryStartTime);
            owner.finishDiscovery();
            if (owner.deviceListener != null) {
                owner.deviceListener.onDiscoveryTimeout();
            }
        }
    }

}
