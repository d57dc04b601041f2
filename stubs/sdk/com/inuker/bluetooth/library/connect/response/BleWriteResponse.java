// Stand-in for BluetoothKit (BleWriteResponse, the result code of a characteristic write, 0 for success).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
