// Stand-in for RongCloud RTC 3.x (audio/video rooms over the RongCloud media server and native WebRTC): rooms are in-memory objects; joining and leaving always succeed on the main looper.
package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.user.RongRTCLocalUser;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

public class RongRTCEngine {
    private static final RongRTCEngine INSTANCE = new RongRTCEngine();
    private final Map<String, RongRTCRoom> rooms = new HashMap<>();

    public static RongRTCEngine getInstance() {
        return INSTANCE;
    }

    public RongRTCVideoView createVideoView(Context context) {
        return new RongRTCVideoView(context);
    }

    public void joinRoom(String roomId, JoinRoomUICallBack callback) {
        callback.onSuccess(getRoom(roomId));
    }

    public void quitRoom(String roomId, RongRTCResultUICallBack callback) {
        synchronized (rooms) {
            rooms.remove(roomId);
        }
        callback.onSuccess();
    }

    /** Stand-in only: the room with this id (made when first asked for), so a test can seat a door station in it before the app joins. */
    public RongRTCRoom getRoom(String roomId) {
        synchronized (rooms) {
            RongRTCRoom room = rooms.get(roomId);
            if (room == null) {
                room = new RongRTCRoom(roomId, new RongRTCLocalUser(RongIMClient.getInstance().getCurrentUserId()));
                rooms.put(roomId, room);
            }
            return room;
        }
    }
}
