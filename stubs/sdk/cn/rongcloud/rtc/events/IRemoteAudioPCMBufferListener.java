// Stand-in for RongCloud RTC 3.x: the remote PCM listener.
package cn.rongcloud.rtc.events;

public interface IRemoteAudioPCMBufferListener {
    byte[] onRemoteBuffer(RTCAudioFrame frame);
}
