/*
 * Same step as ScanTickRunnable: sendNext runs before sendIndex grows by one.
 */
package com.lanlavo.sdk.bluetooth;

class ScanTickRunnableAlt implements Runnable {

    final BluetoothManager2 owner;

    ScanTickRunnableAlt(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public void run() {
        owner.sendNext();
        owner.sendIndex++;
    }

}
