// Stand-in for RongCloud RTC 3.x: the error code type; nothing fails in the stand-in, so it has no values.
package cn.rongcloud.rtc;

public enum RTCErrorCode {
}
