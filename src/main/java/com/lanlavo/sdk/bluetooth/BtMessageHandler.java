/*
 * Runs on the Bluetooth manager's Handler and turns each message code into calls on that manager.
 * Incoming device frames are routed by their command byte, socket and connection events drive
 * setup or verification, and disconnects, missing data and a missing link are reported to the
 * device listener with negative codes. It holds no state beyond the manager reference, and it
 * reads and writes that manager's socket, listener and flags. handleMessage returns false on every
 * path, so under Android's Handler.Callback contract the Handler's own handleMessage still runs
 * afterwards.
 */
package com.lanlavo.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlavo.sdk.btclient.btcomm.BtConstants;
import com.lanlavo.sdk.util.DebugLog;

import common.util.ByteUtil;
import common.util.PrintImageUtil;

class BtMessageHandler implements Handler.Callback {

    final BluetoothManager2 owner;

    BtMessageHandler(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            // empty print data
            case BtConstants.What.EMPTY_DATA:
                // Empty print data is reported as code -10 with a fixed message; with no listener
                // the message is dropped silently.
                if (owner.deviceListener != null) {
                    owner.deviceListener.onBtDataSendFailed(-10, "\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a");
                    return false;
                }
                return false;
            // data received from the device
            case BtConstants.What.RECV_DATA:
                byte[] buffer = message.getData().getByteArray("recv");

                // A frame needs at least two bytes because the command is read from index 1;
                // shorter or missing payloads are ignored.
                if (buffer == null || buffer.length < 2) {
                    return false;
                }
                DebugLog.verbose("Lanlavo --> (From Bluetooth) " + ByteUtil.bytesToString(buffer));

                // The command checks are separate ifs rather than a chain, so every comparison
                // runs for each frame, and each matching constant calls its own owner method.
                if (buffer[1] == BtConstants.Command.CMD_PRINT_RESPONSE)
                    owner.onPrintResponse(buffer);

                if (buffer[1] == BtConstants.Command.CMD_PRINT_DATA_REQUEST)
                    owner.onPrintDataRequest(buffer);

                if (buffer[1] == BtConstants.Command.CMD_PRINT_COMPLETE_RESPONSE)
                    owner.onPrintCompleteResponse(buffer);

                if (buffer[1] == BtConstants.Command.CMD_DATA_REQUEST)
                    owner.onDataRequest(buffer);

                if (buffer[1] == BtConstants.Command.CMD_BATTERY_INFO)
                    owner.onBatteryInfo();

                if (buffer[1] == BtConstants.Command.CMD_SN_NUMBER)
                    owner.onSnNumber(buffer);

                if (buffer[1] == BtConstants.Command.CMD_DATA_RESPONSE)
                    owner.onDataResponse(buffer);

                if (buffer[1] == BtConstants.Command.CMD_NEED_OUT_PAGE)
                    owner.onNeedOutPage(buffer);

                if (buffer[1] == BtConstants.Command.CMD_DEVICE_STATUS)
                    owner.onDeviceStatus(buffer);

                if (buffer[1] == BtConstants.Command.CMD_DEVICE_CONNECTED)
                    owner.onDeviceConnected();

                if (buffer[1] == BtConstants.Command.CMD_GREY_RESPONSE)
                    owner.onGreyResponse(buffer);

                break;

            // BT_CONNECTING
            case BtConstants.What.BT_CONNECTING:
                DebugLog.error("BT_CONNECTING");
                // The socket field is overwritten even when message.obj is null; only a non-null
                // socket triggers onSocketConnected and marks the manager connected.
                owner.btSocket = (BluetoothSocket) message.obj;
                DebugLog.error("btSocket = " + owner.btSocket);
                if (owner.btSocket != null) {
                    owner.onSocketConnected(owner.btSocket);
                    owner.setConnected(true);
                }
                break;

            // BT_CONNECTED
            case BtConstants.What.BT_CONNECTED:
                BluetoothDevice mDevice = owner.getRemoteDevice();
                Log.i(BluetoothManager2.TAG, "remoteDevice = " + mDevice);
                if (mDevice != null) {
                    int deviceBrand = owner.getDeviceBrand();
                    // Brand 1 is set up locally with a 576 print width and reported as result code
                    // 1 without verification; brand 0 goes through verifyDevice; any other brand,
                    // or a null remote device, does nothing.
                    switch (deviceBrand) {
                        // DEVICE_BRAND_IBANG
                        case 1:

                            Log.i(BluetoothManager2.TAG, "BT_CONNECTED --> DEVICE_BRAND_IBANG");

                            owner.initIbangDevice();
                            PrintImageUtil.setPrintWidth(576);
                            owner.handleResultCode(1);
                            break;

                        // DEVICE_BRAND_LANLAVO
                        case 0:
                            Log.i(BluetoothManager2.TAG, "BT_CONNECTED --> DEVICE_BRAND_LANLAVO");

                            DebugLog.debug("connectThread = " + owner.connectThread);
                            owner.verifyDevice();

                            break;
                    }
                }
                break;

            // bluetooth off or device not connected
            case BtConstants.What.NOT_CONNECTED:
                if (owner.deviceListener != null) {
                    owner.deviceListener.onBtDataSendFailed(-11, "\u84dd\u7259\u672a\u5f00\u542f\u6216\u8bbe\u5907\u672a\u8fde\u63a5");
                }
                // Clears the printing flag after reporting -11, whether or not a listener is set.
                owner.setPrinting(false);
                return false;

            // BT_RECONNECT
            case BtConstants.What.BT_RECONNECT:
                DebugLog.error("BT_RECONNECT");
                // Reconnects to the last device only when the manager is not connected and
                // autoReconnect is on.
                if (!owner.isConnected()) {
                    if (owner.autoReconnect) {
                        owner.reconnect(owner.lastDevice);
                    }
                }
                break;

            // DEVICE_DISCONNECT
            case BtConstants.What.DEVICE_DISCONNECT:
                // The connection is closed before the listener hears code -12, so callbacks
                // already see the closed state.
                owner.closeConnection(true);

                DebugLog.error("DEVICE_DISCONNECT");
                if (owner.deviceListener != null) {
                    owner.deviceListener.onBtDataSendFailed(-12, "\u8bbe\u5907\u672a\u8fde\u63a5\u6216\u5df2\u65ad\u5f00\u8fde\u63a5");
                    return false;
                }
                return false;
        }

        return false;
    }

}
