// Stand-in for RongCloud RTC 3.x: the local PCM listener.
package cn.rongcloud.rtc.events;

public interface ILocalAudioPCMBufferListener {
    byte[] onLocalBuffer(RTCAudioFrame frame);
}
