// Stand-in for BluetoothKit (BleConnectResponse, the result of a connect: a code, 0 for success, and the services).
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
