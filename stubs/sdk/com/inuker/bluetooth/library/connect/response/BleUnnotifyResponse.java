// Stand-in for BluetoothKit (BleUnnotifyResponse, the result code of disabling notifications, 0 for success).
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
