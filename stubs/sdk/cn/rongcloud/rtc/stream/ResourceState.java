// Stand-in for RongCloud RTC 3.x: a stream's published state.
package cn.rongcloud.rtc.stream;

public enum ResourceState {
    NORMAL, DISABLED
}
