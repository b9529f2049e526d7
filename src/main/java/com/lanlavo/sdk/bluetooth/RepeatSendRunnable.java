/*
 * Sends one payload a fixed number of times, then moves on to the next queued send.
 */
package com.lanlavo.sdk.bluetooth;

class RepeatSendRunnable implements Runnable {

    final BluetoothManager2 owner;
    final byte[] data;
    final int count;

    RepeatSendRunnable(BluetoothManager2 bluetoothManager2, int count, byte[] data) {
        this.owner = bluetoothManager2;
        this.count = count;
        this.data = data;
    }

    @Override
    public void run() {
        // With count 3, sendData runs three times; a count of zero or less only calls sendNext.
        for (int i = 0; i < count; i++) {
            owner.sendData(data);
        }
        owner.sendNext();
    }
}
