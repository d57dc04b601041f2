// Stand-in for BluetoothKit (BleNotifyResponse, the result of enabling notifications and each value notified).
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
