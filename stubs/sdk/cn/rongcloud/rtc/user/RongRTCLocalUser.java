// Stand-in for RongCloud RTC 3.x: the app's own user in a room; publishing always succeeds.
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.local.RongRTCVideoOutputStream;

public class RongRTCLocalUser {
    private final RongRTCVideoOutputStream videoStream = new RongRTCVideoOutputStream();

    public RongRTCLocalUser(String userId) {
    }

    public RongRTCVideoOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public void publishDefaultAVStream(RongRTCResultUICallBack callback) {
        callback.onSuccess();
    }
}
