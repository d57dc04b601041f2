// Stand-in for TUTK IOTCamera (P2P IP camera SDK): the camera state the app's connect/receive threads share.
package com.tutk.IOTC;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class Camera {
    public volatile int mSID = -1;
    public String mDevUID;
    public int mCamIndex;
    public final Object mWaitObjectForConnected = new Object();
    public final List<AVChannel> mAVChannels = Collections.synchronizedList(new ArrayList<AVChannel>());
    public final List<IRegisterIOTCListener> mIOTCListeners = Collections.synchronizedList(new ArrayList<IRegisterIOTCListener>());

    public static String getHex(byte[] raw, int size) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < size && i < raw.length; i++) {
            hex.append(String.format("%02X ", raw[i] & 0xFF));
        }
        return hex.toString().trim();
    }
}
