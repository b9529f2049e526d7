/*
 * Carries a print job and its position into a task callback, so the converted bitmap can return to
 * the manager's onBitmapConverted.
 */
package com.lanlavo.sdk.bluetooth;

import android.graphics.Bitmap;

import com.lanlavo.sdk.task.BaseDialogTask;

class PrintBitmapCallbackAlt implements BaseDialogTask.OnResultListener {

    final BluetoothManager2.PrintJob job;
    final BluetoothManager2 owner;
    final int position;

    PrintBitmapCallbackAlt(BluetoothManager2 bluetoothManager2, BluetoothManager2.PrintJob job, int position) {
        this.owner = bluetoothManager2;
        this.job = job;
        this.position = position;
    }

    @Override
    public void onResult(Object result) {
        // The cast accepts null, which reaches onBitmapConverted unchanged; any other non-Bitmap
        // object fails the cast.
        owner.onBitmapConverted((Bitmap) result, job, position);
    }

}
