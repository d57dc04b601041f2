package com.sellenex.newlib.callback;

/**
 * Codes are not contiguous. BluetoothHelper1 passes only 1, 3, 5, 6 and 11.
 */
public interface OpenBluetoothCallBack {
    /**
     * status  1 未搜到蓝牙开锁设备
     *         3 连接失败
     *         5 设备未响应
     *         6 开门中
     *         11 未接收到蓝牙数据
     *
     */
    void openBluetoothCallBack(int status,String message);
}
