// Stand-in for BluetoothKit (BluetoothService, the service hosting the library's Bluetooth worker): an idle
// Service here, since BluetoothClient does its work in the app's process directly.
package com.inuker.bluetooth.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BluetoothService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
