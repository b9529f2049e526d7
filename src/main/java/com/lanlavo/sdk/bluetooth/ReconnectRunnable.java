/*
 * Starts a reconnect on the manager, then schedules ReconnectCheckRunnable on the manager's
 * handler 2000 ms later.
 */
package com.lanlavo.sdk.bluetooth;

class ReconnectRunnable implements Runnable {

    final BluetoothManager2 owner;

    ReconnectRunnable(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public void run() {
        owner.startReconnect();
        owner.handler.postDelayed(new ReconnectCheckRunnable(this), 2 * 1000);
    }

}
