/*
 * One shared instance owns the current ringtone, so a ring started by onIncomingCallRinging can
 * later be stopped through stopRing. callAnyOne is static and uses none of that state. It wraps a
 * state, a name and a content into a CallDoorMessage and sends it as a private RongIM message.
 */
package com.sellenex.yunchart.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.sellenex.message.CallDoorMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Rings for an incoming door call and sends the call's CallDoorMessage signals to the door station.
 */
public class CallDoorUtils {
    private static CallDoorUtils instance;
    private Ringtone ringtone;

    /**
     * synchronized, so two threads asking at once cannot each create an instance.
     */
    public static synchronized CallDoorUtils getInstance() {
        if (instance == null) {
            instance = new CallDoorUtils();
        }
        return instance;
    }

    public void onIncomingCallRinging(Context context) {
        // The application context keeps the long-lived singleton from holding an activity.
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone can return null, for example when no ringtone can be resolved, and then
        // nothing plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
            // Clearing the field makes a repeated stopRing a no-op.
            ringtone = null;
        }
    }

    public static void callAnyOne(String state, String content, String targetId, String name,
                                  String pushContent, String pushData,
                                  IRongCallback.ISendMediaMessageCallback callback) {
        // CallDoorMessage.obtain takes state, name, content, an order that differs from this
        // method's own parameters.
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE,
                CallDoorMessage.obtain(state, name, content));
        // pushContent and pushData are handed to RongIM with the message; success or failure is
        // reported only through callback.
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }
}
