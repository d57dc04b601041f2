/*
 * Holds one camera entry's channel name, picture address and integer status, exposed through
 * getters only.
 */
package com.sellenex.zhineng.bean;

public class CameraBean {
    private String channelName;
    private String picUrl;
    private int status;

    public String getChannelName() {
        return channelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStatus() {
        return status;
    }
}
