/*
 * Opens an RFCOMM client socket to one Bluetooth device on its own thread, posts the connected
 * socket to the handler, then keeps the thread alive in a Looper until cancelled. On any failure
 * it closes the socket, posts a disconnect message and, unless cancelled, starts a new
 * ConnectThread for the same device, so retries chain one after another. cancel() follows that
 * chain through the next field and quits this thread's Looper, which lets run() return.
 */
package com.lanlavo.sdk.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanlavo.sdk.btclient.btcomm.BtConstants.What;
import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.LogTags;

import java.io.IOException;
import java.util.UUID;

public class ConnectThread extends Thread {

    private static final String TAG = LogTags.tag(ConnectThread.class);
    private final String sppUuid = "00001101-0000-1000-8000-00805F9B34FB";

    private BluetoothDevice device;
    private BluetoothSocket socket = null;
    private BluetoothAdapter adapter;
    private Handler handler;
    /**
     * Volatile because cancel() runs on another thread; run() checks it before connecting, after
     * preparing the Looper and before retrying.
     */
    private volatile boolean keepRunning = true;
    /**
     * Retry thread started by reconnect(); cancel() follows it so the whole retry chain stops, not
     * just this thread.
     */
    private ConnectThread next;
    /**
     * Set only by run() after Looper.prepare(); volatile so that cancel() on another thread can
     * see it and quit the loop.
     */
    private volatile Looper looper;


    /**
     * 构造方法
     */
    public ConnectThread(BluetoothDevice device, BluetoothAdapter adapter,
                                            Handler handler){
        this.device = device;
        this.handler = handler;
        this.adapter = adapter;
    }

    /**
     * Leaves socket null if creation fails; run() turns that null into an IOException so the
     * close-and-retry path is taken.
     */
    private void createSocket(BluetoothDevice device) {
        Log.i(TAG, "initSocket");
        try {
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString(sppUuid));
        } catch (IOException e) {
            Log.e(TAG, "Exception1: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * DEVICE_DISCONNECT is sent before closing, so the handler hears of every failed attempt, even
     * one where no socket was ever created.
     */
    private void closeSocket() {
        // tell the handler that the connection is gone, then close the socket
        handler.sendEmptyMessage(What.DEVICE_DISCONNECT);
        DebugLog.print("BT_DISCONNECT");
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
        } catch (IOException e) {
            Log.e(TAG, "Exception2 = "+e.toString());
            e.printStackTrace();
        }
    }

    public void reconnect() {
        if (device != null && adapter != null && handler != null) {
            keepRunning = true;
            next = new ConnectThread(device, adapter, handler);
            next.start();
        }
    }

    /**
     * keepRunning is set under the same lock run() holds before calling reconnect(), so a failing
     * attempt either sees the cancel or has already stored next for this method to cancel. looper
     * is read once into a local because run() may set it concurrently; if it is still null, run()
     * quits the loop itself after its keepRunning check.
     */
    public void cancel() {
        synchronized (this) {
            keepRunning = false;
            if (next != null) {
                next.cancel();
            }
        }
        Looper l = looper;
        if (l != null) {
            l.quit();
        }
        interrupt();
    }


    @Override
    public void run() {
        adapter.cancelDiscovery();

        if(keepRunning) {
            try {
                createSocket(device);
                if (null == socket) {
                    throw new IOException("socket not created");
                }

                if (null != socket) {
                    socket.connect();
                    // connect() blocks until it succeeds or throws; only then is a Looper prepared
                    // so the thread can stay alive. If cancel() came before looper was published,
                    // the check below quits it so loop() returns at once.
                    Looper.prepare();
                    looper = Looper.myLooper();
                    if (!keepRunning) {
                        looper.quit();
                    }
                    // The handler gets the live socket as msg.obj with what = BT_CONNECTING.
                    Message msg = new Message();
                    msg.what = What.BT_CONNECTING;
                    DebugLog.print("w --> BT_CONNECTING");
                    msg.obj = socket;
                    handler.sendMessage(msg);
                    // Blocks here until cancel() quits the Looper; the thread then ends without
                    // closing the socket.
                    Looper.loop();
                    DebugLog.print("m --> BT_CONNECTING");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception1 = "+e.toString());
                closeSocket();
                // Checked under the lock cancel() takes, so a cancel either stops this retry or
                // reaches the new thread through next.
                synchronized (this) {
                    if (keepRunning) {
                        reconnect();//try to reconnect until cancelled
                    }
                }
            } finally {
                DebugLog.print("finally");
            }
        }
    }
}
