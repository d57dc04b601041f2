package com.sellenex.zhineng.interfaceutil;

/**
 * Result of a Bluetooth door opening: state 8 opened; 1, 2, 3, 5, 7, 9, 10, 11, 12 and 19 failed.
 */
public interface OpenCallBack {
    void onOpenState(int state, String message);
}
