/*
 * Advances sending by one step: sendNext runs first and so sees the old sendIndex, which is then
 * incremented.
 */
package com.lanlavo.sdk.bluetooth;

class ScanTickRunnable implements Runnable {

    final BluetoothManager2 owner;

    ScanTickRunnable(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public void run() {
        owner.sendNext();
        owner.sendIndex = owner.sendIndex + 1;
    }

}
