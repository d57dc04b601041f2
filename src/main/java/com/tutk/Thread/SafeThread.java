package com.tutk.Thread;

/**
 * A thread whose loop runs while isRunFlg holds; SafeStop clears it.
 */
public class SafeThread extends Thread {

    protected volatile boolean isRunFlg = false;

    public void SafeStop() {
        isRunFlg = false;
    }
}
