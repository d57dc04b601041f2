// Stand-in for RongCloud RTC 3.x: the local capture (microphone/camera); keeps the listeners and the mute flag.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;

public class RongRTCCapture {
    private static final RongRTCCapture INSTANCE = new RongRTCCapture();
    private IRemoteAudioPCMBufferListener remoteListener;
    private ILocalAudioPCMBufferListener localListener;
    private boolean microphoneMuted;

    public static RongRTCCapture getInstance() {
        return INSTANCE;
    }

    public void setRemoteAudioPCMBufferListener(IRemoteAudioPCMBufferListener listener) {
        remoteListener = listener;
    }

    public void setLocalAudioPCMBufferListener(ILocalAudioPCMBufferListener listener) {
        localListener = listener;
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }
}
