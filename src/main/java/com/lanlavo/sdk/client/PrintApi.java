/*
 * Second static entry point with the same operations as LanlavoApi, each forwarded to the
 * BluetoothManager2 singleton. Initialization goes to ClientConfig: the two-argument init only
 * reads manifest credentials, while the listener form also posts the ClientCheck request. Every
 * gated method returns early, doing nothing or returning false, until ClientCheckCallback has
 * marked the client activated. Device queries, auto-connect and broadcast registration are
 * ungated. Image and text sends narrow their overloads to a five-argument form, filling in a null
 * dialog or listener and one copy.
 */
package com.lanlavo.sdk.client;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanlavo.sdk.bluetooth.BluetoothManager2;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.util.DebugLog;
import com.lanlavo.sdk.util.LogTags;

import java.util.List;

public class PrintApi {

    private static final String TAG = LogTags.getTag(PrintApi.class);

    /**
     * Reads the activated flag in ClientConfig. A failed check sets it false, and without any
     * check it keeps its default of false.
     */
    private static boolean checkClient() {
        return isActivated();
    }

    private static boolean isActivated() {
        return ClientConfig.isActivated();
    }

    public static void init(Context context, String packageName) {
        ClientConfig.init(context, packageName);
    }

    public static void init(Context context, String packageName, OnInitStatusListener listener) {
        ClientConfig.initWithListener(context, packageName, listener);
    }

    public static String getCurrentBTDeviceAddress() {
        // Returns "" rather than null when no current device exists; the device is looked up
        // twice.
        if (getCurrentBTDevice() != null) {
            return getCurrentBTDevice().getAddress();
        }
        return "";
    }

    /**
     * 获取当前连接设备
     */
    public static BluetoothDevice getCurrentBTDevice() {
        return BluetoothManager2.getInstance().getCurrentDevice();
    }

    public static void setAutoConnect(boolean auto) {
        BluetoothManager2.getInstance().setAutoConnect(auto);
    }

    /**
     * Connection state is not gated, so it can be queried before activation.
     */
    public static boolean isConnect() {
        return BluetoothManager2.getInstance().isConnected();
    }

    public static boolean isConnect(String address) {
        return BluetoothManager2.getInstance().isConnectedTo(address);
    }

    /**
     * 连接蓝牙
     *
     * @param index 搜索出的第index个蓝牙
     */
    private static void connBT(int index) {
        if (!checkClient()) return;
        List<LanlavoDevice> devices = BluetoothManager2.getInstance().getDeviceList();
        if (devices != null) {
            // The index refers to the manager's current device list and must lie within it, or get
            // throws IndexOutOfBoundsException.
            BluetoothManager2.getInstance().connect(devices.get(index).getBtDevice());
        }
    }

    /**
     * 连接蓝牙
     *
     * @param address
     */
    public static void connBT(String address, OnBtDeviceListener listener) {
        if (!checkClient()) return;
        List<LanlavoDevice> devices = BluetoothManager2.getInstance().getDeviceList();
        if (devices != null) {
            // Each entry matching the address is connected in turn, since the loop has no break.
            // An address absent from the list leaves both connection and listener untouched.
            for (int index = 0; index < devices.size(); index++) {
                if (TextUtils.equals(address, devices.get(index).getAddress())) {
                    BluetoothManager2.getInstance().connect(devices.get(index).getBtDevice());
                    DebugLog.debug("setBtListener");
                    // The listener is installed after connect here, the reverse of the
                    // BluetoothDevice overload.
                    BluetoothManager2.getInstance().setDeviceListener(listener);
                }
            }
        }
    }

    /**
     * 连接蓝牙
     *
     * @param address
     * @param timeout 连接超时时间
     */
    public static void connBT(String address, long timeout, OnBtDeviceListener listener) {
        if (!checkClient()) return;
        // The timeout reaches the manager first, then the address overload repeats the activation
        // check and connects.
        BluetoothManager2.getInstance().setTimeout(timeout);
        connBT(address, listener);
    }

    /**
     * 连接蓝牙
     *
     * @param device 指定连接设备
     */
    public static void connBT(BluetoothDevice device, OnBtDeviceListener listener) {
        if (!checkClient()) return;
        if (device != null) {
            // Listener first, then connect, and only for a non-null device.
            BluetoothManager2.getInstance().setDeviceListener(listener);
            BluetoothManager2.getInstance().connect(device);
        }
    }

    /**
     * 连接蓝牙
     *
     * @param device
     * @param timeout 连接超时时间
     */
    public static void connBT(BluetoothDevice device, long timeout, OnBtDeviceListener listener) {
        if (!checkClient()) return;
        // Same order as the address variant: the timeout is stored, then the device overload does
        // the work.
        BluetoothManager2.getInstance().setTimeout(timeout);
        connBT(device, listener);
    }

    private static void entryOTA() {
        if (!checkClient()) return;
        BluetoothManager2.getInstance().enterOta();
    }

    /**
     * 断开蓝牙
     */
    public static void disconnBT() {
        if (!checkClient()) return;
        BluetoothManager2.getInstance().disconnect(true);
    }

    /**
     * 搜索蓝牙
     */
    public static void searchBT(OnBtDeviceListener listener) {
        if (!checkClient()) return;
        BluetoothManager2.getInstance().startSearch();
        BluetoothManager2.getInstance().setDeviceListener(listener);
    }

    public static void searchBT(OnBtDeviceListener listener, int timeout) {
        if (!checkClient()) return;
        // The search timeout is an int set through setSearchTimeout, separate from the long
        // connect timeout, and applied before startSearch.
        BluetoothManager2.getInstance().setSearchTimeout(timeout);
        BluetoothManager2.getInstance().startSearch();
        BluetoothManager2.getInstance().setDeviceListener(listener);
    }

    /**
     * 蓝牙自检
     */
    public static void selfTest(){
        if (!checkClient()) return;
        BluetoothManager2.getInstance().selfTest();
    }

    public static void setOnBTStatusChanged(OnBtStatusChangeListener listener) {
        if (!checkClient()) return;
        BluetoothManager2.getInstance().setStatusListener(listener);
    }

    /**
     * 注册蓝牙广播
     */
    public static void registerBT(Context context) {
        BluetoothManager2.getInstance().registerReceiver(context);
    }

    /**
     * 初始化蓝牙
     */
    public static boolean initBT(Context context) {
        // Returns false without initializing the manager when not activated.
        if (!checkClient()) return false;
        BluetoothManager2.getInstance().init(context);
        // True means a connected device is present right after init.
        return BluetoothManager2.getInstance().getConnectedDevice() != null;
    }

    /**
     * 取消蓝牙广播
     */
    public static void unregisterBT(Context context) {
        // Ungated counterpart to registerBT.
        BluetoothManager2.getInstance().unregisterReceiver(context);
    }

    /**
     * Both status-listener setters call setStatusListener on the manager.
     */
    public static void setOnDevStatusChanged(OnBtStatusChangeListener listener) {
        if (!checkClient()) return;
        BluetoothManager2.getInstance().setStatusListener(listener);
    }

    /**
     * 发送图片到蓝牙
     * 以默认1份发送
     */
    public static void sendImgToBT(Context ctx, Bitmap bt, Dialog dialog) {
        // One copy by default, with no listener.
        sendImgToBT(ctx, bt, dialog, 1);
    }

    public static void sendImgToBT(Context ctx, Bitmap bt, Dialog dialog, int copies) {
        sendImgToBT(ctx, bt, dialog, null, copies);
    }

    public static void sendImgToBT(Context ctx, Bitmap bt, OnBtDeviceListener listener, int copies) {
        sendImgToBT(ctx, bt, null, listener, copies);
    }

    public static void sendImgToBT(Context ctx, Bitmap bt, Dialog dialog, OnBtDeviceListener listener) {
        sendImgToBT(ctx, bt, dialog, listener, 1);
    }

    /**
     * 发送图片到蓝牙
     *
     * @param copies 设置打印的份数
     */
    public static void sendImgToBT(Context ctx, Bitmap bt, Dialog dialog, OnBtDeviceListener listener, int copies) {
        // The copies value is logged before the activation check, so dropped calls still appear in
        // the log.
        DebugLog.info("sendImgToBT, copies = " + copies);
        if (!checkClient()) return;
        BluetoothManager2.getInstance().printImage(ctx, bt, dialog, listener, copies);
    }

    public static void sendTxtToBT(Context ctx, Bitmap bt, Dialog dialog) {
        // This overload calls the five-argument form directly with a null listener and one copy,
        // the same values LanlavoApi reaches through its chain of overloads.
        sendTxtToBT(ctx, bt, dialog, null, 1);
    }

    public static void sendTxtToBT(Context ctx, Bitmap bt, Dialog dialog, int copies) {
        sendTxtToBT(ctx, bt, dialog, null, copies);
    }

    public static void sendTxtToBT(Context ctx, Bitmap bt, OnBtDeviceListener listener, int copies) {
        sendTxtToBT(ctx, bt, null, listener, copies);
    }

    public static void sendTxtToBT(Context ctx, Bitmap bt, Dialog dialog, OnBtDeviceListener listener) {
        sendTxtToBT(ctx, bt, dialog, listener, 1);
    }

    /**
     * 发送图片到蓝牙
     *
     * @param copies 设置打印的份数
     */
    public static void sendTxtToBT(Context ctx, Bitmap bt, Dialog dialog, OnBtDeviceListener listener, int copies) {
        DebugLog.info("sendTxtToBT, copies = " + copies);
        if (!checkClient()) return;
        // Text sends are still given as a Bitmap and go to printText.
        BluetoothManager2.getInstance().printText(ctx, bt, dialog, listener, copies);
    }

    /**
     * 设置黑白度
     */
    public static void sendDensityToBT(int index) {
        // Logged before the gate; the index is forwarded unchanged to setDensity.
        DebugLog.info("sendDensityToBT, " + index);
        if (!checkClient()) return;
        BluetoothManager2.getInstance().setDensity(index);
    }
}
