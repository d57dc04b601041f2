package com.sellenex.yunchart.utils;

import android.content.Context;
import android.util.Log;

import com.sellenex.yunchart.message.CallDoorReceiveMessageListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The chat (RongIM) side of the app: set up once, and the callback of every connect with the
 * stored chat token. On a start after the first, the splash screen connects without init, so
 * getInstance sets it up then.
 */
public class SealAppContext {

    private static SealAppContext instance;

    public static void init(Context context) {
        if (instance == null) {
            instance = new SealAppContext();
            // A door station's call arrives as a message and opens the call screen.
            RongIM.setOnReceiveMessageListener(new CallDoorReceiveMessageListener());
        }
    }

    public static SealAppContext getInstance() {
        init(null);
        return instance;
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("SealAppContext", "chat token refused");
            }

            @Override
            public void onSuccess(String userId) {
                Log.d("SealAppContext", "chat connected as " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("SealAppContext", "chat connect failed: " + errorCode);
            }
        };
    }
}
