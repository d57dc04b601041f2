// Stand-in for RongCloud RTC 3.x: stream media types.
package cn.rongcloud.rtc.stream;

public enum MediaType {
    AUDIO, VIDEO
}
