package com.sellenex.zhineng.blesdk;

import android.content.Context;

import com.sellenex.newlib.BluetoothHelper;
import com.sellenex.newlib.bluetoothmanager.BluetoothClientManager;
import com.sellenex.newlib.callback.OpenBluetoothCallBack;
import com.sellenex.zhineng.bean.YaoShi;
import com.sellenex.zhineng.interfaceutil.OpenCallBack;

import java.util.List;

/**
 * Bluetooth door-lock operator: opens with the BluetoothHelper engine and passes each result on to
 * OpenCallBack.onOpenState with the engine's state codes.
 */
public class BleOper implements OpenBluetoothCallBack {
    private BluetoothHelper mHelper;
    private OpenCallBack mOpenCallBack;
    private boolean mOpenIng = false;

    public BleOper(Context context) {
        mHelper = new BluetoothHelper(context);
        mHelper.setmOpenBluetoothCallBack(this);
    }

    public void setmOpenCallBack(OpenCallBack openCallBack) {
        mOpenCallBack = openCallBack;
    }

    /**
     * Opens with the given keys; the first key's bluetooth_mac names the door.
     */
    public void openDoor(List<String> keys, List<YaoShi> yaoShis) {
        mOpenIng = true;
        String mac = yaoShis.size() > 0 ? yaoShis.get(0).getBluetooth_mac() : "";
        mHelper.openDoor(keys, mac);
    }

    public boolean isOpenIng() {
        return mOpenIng;
    }

    /**
     * Stops any search on the shared Bluetooth client; the engine drops its connection after each result.
     */
    public void DisConnect() {
        mOpenIng = false;
        BluetoothClientManager.getClient().stopSearch();
    }

    @Override
    public void openBluetoothCallBack(int status, String message) {
        // 6 only says the key is being sent; every other state ends the attempt.
        if (status != 6) {
            mOpenIng = false;
        }
        if (mOpenCallBack != null) {
            mOpenCallBack.onOpenState(status, message);
        }
    }
}
