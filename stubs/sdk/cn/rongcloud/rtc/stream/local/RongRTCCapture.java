// Stand-in for RongCloud RTC 3.x: the local capture (microphone/camera).
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;

public class RongRTCCapture {
    private static final RongRTCCapture INSTANCE = new RongRTCCapture();

    public static RongRTCCapture getInstance() {
        return INSTANCE;
    }

    /**
     * This stub drops the listener, so it never gets a frame; the SDK hands it each remote audio
     * frame.
     */
    public void setRemoteAudioPCMBufferListener(IRemoteAudioPCMBufferListener listener) {
    }

    public void setLocalAudioPCMBufferListener(ILocalAudioPCMBufferListener listener) {
    }

    public void muteMicrophone(boolean mute) {
    }
}
