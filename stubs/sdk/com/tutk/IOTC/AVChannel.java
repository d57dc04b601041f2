// Stand-in for TUTK IOTCamera (P2P IP camera SDK): one AV channel of a camera; IO control requests queued on it go to the in-memory camera.
package com.tutk.IOTC;

public class AVChannel {
    private final int channel;
    private volatile int avIndex = -1;
    public int AudioBPS;
    public final IOCtrlQueue IOCtrlQueue = new IOCtrlQueue();

    public AVChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public int getAVIndex() {
        return avIndex;
    }

    /** Set from AVAPIs.avClientStart once the camera's session is open. */
    public void setAVIndex(int avIndex) {
        this.avIndex = avIndex;
    }

    public void setAudioCodec(int audioCodec) {
    }
}
