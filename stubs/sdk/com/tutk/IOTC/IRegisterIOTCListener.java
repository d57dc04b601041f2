// Stand-in for TUTK IOTCamera (P2P IP camera SDK): the session and IO control listener.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
