// Stand-in for RongCloud RTC 3.x: the local camera stream; keeps its state only.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.stream.ResourceState;

public class RongRTCVideoOutputStream {
    private ResourceState resourceState = ResourceState.NORMAL;

    public void setResourceState(ResourceState resourceState) {
        this.resourceState = resourceState;
    }
}
