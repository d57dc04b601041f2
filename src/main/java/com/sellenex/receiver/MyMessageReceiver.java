package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the app's broadcasts to the one screen that listens (the last to register): a location
 * fix ("com.sellenex.location"), a login ("dengluchenggong"), anything else (push messages).
 */
public class MyMessageReceiver extends BroadcastReceiver {

    public interface OnMessage {
        void Receiver();

        void Receiver(Context context, Intent intent);

        void dengluReceiver(Context context, Intent intent);
    }

    private static OnMessage onMessage;

    public static void setOnMessage(OnMessage listener) {
        onMessage = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onMessage == null) {
            return;
        }
        if ("com.sellenex.location".equals(intent.getAction())) {
            onMessage.Receiver();
        } else if ("dengluchenggong".equals(intent.getAction())) {
            onMessage.dengluReceiver(context, intent);
        } else {
            onMessage.Receiver(context, intent);
        }
    }
}
