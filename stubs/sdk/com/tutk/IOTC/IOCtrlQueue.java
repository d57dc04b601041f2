// Stand-in for TUTK IOTCamera (P2P IP camera SDK): the outgoing IO control queue; each request is handed straight to AVAPIs.avSendIOCtrl.
package com.tutk.IOTC;

public class IOCtrlQueue {
    public void Enqueue(int avIndex, int type, byte[] data) {
        AVAPIs.avSendIOCtrl(avIndex, type, data, data.length);
    }
}
