// Stand-in for RongCloud RTC 3.x: an in-memory room. Messages go out through the in-memory IM client; addRemoteUser/deliver let a test play the other side, and the registered listeners hear of it on the main looper.
package cn.rongcloud.rtc.room;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongRTCRoom {
    private final String roomId;
    private final RongRTCLocalUser localUser;
    private final Map<String, RongRTCRemoteUser> remoteUsers = new LinkedHashMap<>();
    private final List<RongRTCEventsListener> listeners = new ArrayList<>();

    public RongRTCRoom(String roomId, RongRTCLocalUser localUser) {
        this.roomId = roomId;
        this.localUser = localUser;
    }

    public String getRoomId() {
        return roomId;
    }

    public RongRTCLocalUser getLocalUser() {
        return localUser;
    }

    public Map<String, RongRTCRemoteUser> getRemoteUsers() {
        return remoteUsers;
    }

    public void registerEventsListener(RongRTCEventsListener listener) {
        listeners.add(listener);
    }

    public void unRegisterEventsListener(RongRTCEventsListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(String targetRoomId, MessageContent content, IRongCallback.ISendMediaMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(
                Message.obtain(targetRoomId, Conversation.ConversationType.RTC_ROOM, content), null, null, callback);
    }

    /** Stand-in only: a remote user joins and publishes its streams. */
    public void addRemoteUser(final RongRTCRemoteUser user) {
        remoteUsers.put(user.getUserId(), user);
        post(new Runnable() {
            @Override
            public void run() {
                for (RongRTCEventsListener listener : new ArrayList<>(listeners)) {
                    listener.onUserJoined(user);
                    listener.onRemoteUserPublishResource(user, user.getRemoteAVStreams());
                }
            }
        });
    }


    /** Stand-in only: a message sent into the room by another user. */
    public void deliver(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                for (RongRTCEventsListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveMessage(message);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
