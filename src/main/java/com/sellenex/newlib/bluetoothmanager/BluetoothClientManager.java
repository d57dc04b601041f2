/*
 * Lazily builds one BluetoothClient for the process and hands it out. The second null check runs
 * inside the lock, so concurrent first calls build only one client.
 */
package com.sellenex.newlib.bluetoothmanager;

import com.inuker.bluetooth.library.BluetoothClient;
import com.sellenex.newlib.NewApplication;

public class BluetoothClientManager {
    private static BluetoothClient mClient;

    //单例模式，双重锁
    public static BluetoothClient getClient(){
        if (mClient==null){
            synchronized (BluetoothClientManager.class){
                if (mClient == null){
                    // Uses whatever NewApplication.getInstance stored, so that call must come
                    // first.
                    mClient = new BluetoothClient(NewApplication.mApplication);
                }
            }
        }
        return mClient;
    }
}
