/*
 * Follow-up after a reconnect attempt: if the manager is neither connecting nor connected, it
 * falls back to verifyDevice.
 */
package com.lanlavo.sdk.bluetooth;

class ReconnectCheckRunnable implements Runnable {

    final ReconnectRunnable owner;

    ReconnectCheckRunnable(ReconnectRunnable reconnectRunnable) {
        this.owner = reconnectRunnable;
    }

    @Override
    public void run() {
        if (!owner.owner.isConnecting() && !owner.owner.isConnected()) {
            owner.owner.verifyDevice();
        }
    }

}
