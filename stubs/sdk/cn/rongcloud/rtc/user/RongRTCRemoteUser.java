// Stand-in for RongCloud RTC 3.x: another user in a room with the streams it publishes; subscribing always succeeds.
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

import java.util.ArrayList;
import java.util.List;

public class RongRTCRemoteUser {
    private final String userId;
    private final List<RongRTCAVInputStream> streams;

    public RongRTCRemoteUser(String userId, List<RongRTCAVInputStream> streams) {
        this.userId = userId;
        this.streams = new ArrayList<>(streams);
    }

    public String getUserId() {
        return userId;
    }

    public List<RongRTCAVInputStream> getRemoteAVStreams() {
        return streams;
    }

    public void subscribeAvStream(List<RongRTCAVInputStream> streams, RongRTCResultUICallBack callback) {
        callback.onSuccess();
    }
}
