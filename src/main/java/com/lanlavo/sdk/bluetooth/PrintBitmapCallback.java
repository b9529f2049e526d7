/*
 * Receives a converted bitmap from a background task and passes it back to the manager with the
 * print job and position it was made for.
 */
package com.lanlavo.sdk.bluetooth;

import android.graphics.Bitmap;

import com.lanlavo.sdk.task.BaseDialogTask;

class PrintBitmapCallback implements BaseDialogTask.OnResultListener {

    final BluetoothManager2.PrintJob job;
    final BluetoothManager2 owner;
    final int position;

    PrintBitmapCallback(BluetoothManager2 bluetoothManager2, BluetoothManager2.PrintJob job, int position) {
        this.owner = bluetoothManager2;
        this.job = job;
        this.position = position;
    }

    @Override
    public void onResult(Object result) {
        // A null result is forwarded as null; a non-Bitmap result throws ClassCastException.
        owner.onBitmapConverted((Bitmap) result, job, position);
    }

}
