// Stand-in for RongCloud RTC 3.x: the local camera stream.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.stream.ResourceState;

public class RongRTCVideoOutputStream {
    public void setResourceState(ResourceState resourceState) {
    }
}
