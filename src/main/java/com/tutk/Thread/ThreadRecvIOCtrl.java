/*
 * Polls one AV channel for IO control messages and passes each one to every camera listener,
 * together with the channel number, the message type and a copy of the payload. The thread first
 * waits in 1 s timed waits until the session and the AV index are valid. A type 811 payload
 * updates the audio codec of the matching channel in mCamera.mAVChannels before the listeners are
 * called. Polling continues until isRunFlg is cleared.
 */
package com.tutk.Thread;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVChannel;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.MonLog;
import com.tutk.IOTC.Packet;

public class ThreadRecvIOCtrl extends SafeThread {
	private static final String TAG = "RecvIOCtrl";
	/**
	 * Passed as the avRecvIOCtrl timeout.
	 */
	private final int TIME_OUT = 0;
	private Camera mCamera;
	private AVChannel mAVChannel;
	
	public ThreadRecvIOCtrl(AVChannel channel, Camera camera) {
		this.mAVChannel = channel;
		this.mCamera = camera;
	}
	
	@Override
	public void run() {
		isRunFlg = true;
		while (isRunFlg && (mCamera.mSID < 0 || mAVChannel.getAVIndex() < 0)) {
			try {
				synchronized (mCamera.mWaitObjectForConnected) {
					mCamera.mWaitObjectForConnected.wait(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int[] nTypes; 
		// Reused for every call. Each message is copied into an array of exact length, so every
		// listener call gets its own copy.
		byte[] buf = new byte[1024];
		while (isRunFlg) {
			if (mCamera.mSID >= 0 && mAVChannel.getAVIndex() >= 0) {
				nTypes = new int[1];
				int ret = AVAPIs.avRecvIOCtrl(mAVChannel.getAVIndex(), nTypes, buf, buf.length, TIME_OUT);
				if (ret >= 0) {
					MonLog.I(TAG, "avRecvIOCtrl(" + mAVChannel.getAVIndex() + ", 0x" + Integer.toHexString(nTypes[0]) + ", " + Camera.getHex(buf, ret) + ")");
					byte[] buffer = new byte[ret];
					System.arraycopy(buf, 0, buffer, 0, ret);
					// audio start response: stream id followed by the audio codec
					if (nTypes[0] == 811 && buffer.length >= 8) {
						int streamId = Packet.byteArrayToInt_Little(buffer, 0);
						int nAudioCodec = Packet.byteArrayToInt_Little(buffer, 4);

						for (AVChannel channel : mCamera.mAVChannels) {
							if (channel.getChannel() == streamId) {
								channel.setAudioCodec(nAudioCodec);
								break;
							}
						}
					}

					for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
						mCamera.mIOTCListeners.get(i).receiveIOCtrlData(mCamera, mAVChannel.getChannel(), nTypes[0], buffer);
					}
				} else {
					// Any negative result is followed by a 100 ms sleep before the next poll.
					if (isRunFlg) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		MonLog.I(TAG, "===ThreadRecvIOCtrl exit===");
	}
}
