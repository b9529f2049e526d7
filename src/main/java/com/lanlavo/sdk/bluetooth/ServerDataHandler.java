/*
 * Hands a server response about the connected device back to the Bluetooth manager.
 */
package com.lanlavo.sdk.bluetooth;

import com.lanlavo.sdk.api.entity.BaseRespEntity;
import com.lanlavo.sdk.network.callback.OnServerDataListener;

class ServerDataHandler implements OnServerDataListener<Object> {

    final BluetoothManager2 owner;

    ServerDataHandler(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed request closes the connection before the failure code and message are passed
        // on.
        owner.closeConnection(true);
        owner.handleServerFailure(code, message);
    }

    @Override
    public void onSuccess(BaseRespEntity<Object> baseRespEntity) {

        final int code = baseRespEntity.code;
        // On success the response code goes to handleResultCode, the same path a brand-1 device
        // reaches with code 1 on connect.
        owner.handleResultCode(code);
    }

}
