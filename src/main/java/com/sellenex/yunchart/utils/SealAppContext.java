package com.sellenex.yunchart.utils;

import android.content.Context;

import com.sellenex.yunchart.message.CallDoorReceiveMessageListener;

import io.rong.imkit.RongIM;

/**
 * The app's RongCloud context: init registers the listener that hands door calls on.
 */
public class SealAppContext {
    private static SealAppContext instance;

    public static void init(Context context) {
        if (instance == null) {
            instance = new SealAppContext();
            RongIM.setOnReceiveMessageListener(new CallDoorReceiveMessageListener(context));
        }
    }

    public static SealAppContext getInstance() {
        return instance;
    }
}
