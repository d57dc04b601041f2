/*
 * Forwards each broadcast it receives to one static listener, if one is set. A new registration
 * replaces the old one, and a broadcast that arrives with no listener set is dropped.
 */
package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Upload-cache broadcast ("com.sellenex.application.cache", extra cache "success" or other),
 * handed to the one registered listener.
 */
public class CacheMessage extends BroadcastReceiver {
    /**
     * Static, so it keeps the listener beyond the life of the screen that set it, until it is
     * replaced.
     */
    private static OnCacheMessage mOnCacheMessage;

    public interface OnCacheMessage {
        void Receive(Context context, Intent intent);
    }

    public static void setOnCacheMessage(OnCacheMessage onCacheMessage) {
        mOnCacheMessage = onCacheMessage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mOnCacheMessage != null) {
            mOnCacheMessage.Receive(context, intent);
        }
    }
}
