package com.sellenex.yunchart.modle;

/**
 * EventBus event of the door call; close "HANGUP" ends the call screen.
 */
public class CallDoorBean {
    private String close;

    public CallDoorBean(String close) {
        this.close = close;
    }

    public String getClose() {
        return close;
    }
}
