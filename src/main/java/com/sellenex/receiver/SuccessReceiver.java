package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result of a post upload (extras state "success"/"failed", result 0 images / 1 video), handed
 * to the one registered listener.
 */
public class SuccessReceiver extends BroadcastReceiver {
    private static Update mUpdate;

    public interface Update {
        void ReceiveSucc(Context context, Intent intent);
    }

    public static void setSuccessReceiveer(Update update) {
        mUpdate = update;
    }

    public static void removeReceive(Update update) {
        if (mUpdate == update) {
            mUpdate = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mUpdate != null) {
            mUpdate.ReceiveSucc(context, intent);
        }
    }
}
