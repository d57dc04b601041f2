/*
 * Keeps trying to open a session to the camera's device UID until mCamera.mSID becomes
 * non-negative, the run flag is cleared, or an error code that is not retried comes back. Each
 * attempt reports status 1 to the camera's listeners, reserves a session ID and connects with it.
 * A failed attempt closes the reserved ID. On success the thread reports status 2 and notifies
 * mCamera.mWaitObjectForConnected, which the receive threads wait on. Some error codes lead to a
 * timed wait on an internal lock before the next attempt. SafeStop notifies that lock to end the
 * wait early and stops a pending connect.
 */
package com.tutk.Thread;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.MonLog;

public class ThreadConnectDev extends SafeThread {
	private static final String TAG = "ConnectDev";
	private Camera mCamera;
	/**
	 * Selects the connect branch in run: 0, 1 and 2 connect, and types 0 and 1 take the same
	 * steps. Any other value makes run return right after the first status report.
	 */
	private int mConnType = -1;
	/**
	 * Used only for the timed waits between attempts, so that SafeStop can cut a wait short with
	 * notify.
	 */
	private Object m_waitForStopConnectThread = new Object();
	
	public ThreadConnectDev(int nConnType, Camera camera) {
		this.mConnType = nConnType;
		this.mCamera = camera;
	}
	
	@Override
	public void SafeStop() {
		super.SafeStop();
		
		// For types 0 and 1, the pending connect is stopped with the global IOTC_Connect_Stop, and
		// only while no session is held. Type 2 stops just the ID that is currently being
		// connected.
		if (mConnType == 0 || mConnType == 1) {
			if (mCamera.mSID < 0)
				IOTCAPIs.IOTC_Connect_Stop();
		} else if (mConnType == 2) {
			if (mSIDing >= 0)
				IOTCAPIs.IOTC_Connect_Stop_BySID(mSIDing);
			// Cleared so that a second SafeStop call skips the stop, because of the >= 0 guard.
			mSIDing = -1;
		}
		
		// Wakes run if it is sleeping in a retry wait.
		synchronized (m_waitForStopConnectThread) {
			m_waitForStopConnectThread.notify();
		}
	}
	
	/**
	 * The session ID reserved for the type 2 attempt in progress, or -1 when there is none. It is
	 * volatile because SafeStop reads it and resets it from another thread.
	 */
	private volatile int mSIDing = -1;

	@Override
	public void run() {
		isRunFlg = true;
		int nTimeOutCount = 0;
		// try to connect device
		while (isRunFlg && (mCamera.mSID < 0)) {
			for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
				mCamera.mIOTCListeners.get(i).receiveSessionInfo(mCamera, 1);
			}
			if (mConnType == 0) {
				int nSID = IOTCAPIs.IOTC_Get_SessionID();
				MonLog.I(TAG, "IOTC_Get_SessionID(" + mCamera.mDevUID + ") returns " + nSID);
				if (nSID >= 0) {
					mCamera.mSID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCamera.mDevUID, nSID);
					// As for type 2, a failed attempt gives its reserved ID back before the retry.
					if (mCamera.mSID < 0)
						IOTCAPIs.IOTC_Session_Close(nSID);
				}
			} else if (mConnType == 1) {
				int nSID = IOTCAPIs.IOTC_Get_SessionID();
				MonLog.I(TAG, "IOTC_Get_SessionID(" + mCamera.mDevUID + ") returns " + nSID);
				if (nSID >= 0) {
					mCamera.mSID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCamera.mDevUID, nSID);
					if (mCamera.mSID < 0)
						IOTCAPIs.IOTC_Session_Close(nSID);
				}
			} else if (mConnType == 2) {
				// The ID is also kept in nSID, because SafeStop may clear mSIDing meanwhile.
				int nSID = mSIDing = IOTCAPIs.IOTC_Get_SessionID();
				
				if (nSID >= 0) {
					mCamera.mSID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCamera.mDevUID, nSID);
					MonLog.I(TAG, "IOTC_Connect_ByUID_Parallel(" + mCamera.mDevUID + ") returns " + mCamera.mSID);
					if (mCamera.mSID < 0){
						IOTCAPIs.IOTC_Session_Close(nSID);
						mSIDing = -1;
					}
				} else {
					MonLog.I(TAG, "IOTC_Get_SessionID(" + mCamera.mDevUID + ") returns " + nSID);
					// Type 2 gives up when no session ID can be reserved, and it reports no
					// failure status to the listeners.
					return;
				}
			} else {
				return;
			}
			if (mCamera.mSID >= 0) {
				for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
					mCamera.mIOTCListeners.get(i).receiveSessionInfo(mCamera, 2);
				}
				
				// notify wakes only one waiter. The receive threads also wait with timeouts, so
				// the others see the new mSID when their next timeout ends.
				synchronized (mCamera.mWaitObjectForConnected) {
					mCamera.mWaitObjectForConnected.notify();
				}
			} else if (mCamera.mSID == -20) {
				try {
					synchronized (m_waitForStopConnectThread) {
						m_waitForStopConnectThread.wait(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (mCamera.mSID == -15 || mCamera.mSID == -10
					|| mCamera.mSID == -19 || mCamera.mSID == -13) {
				// -13 is retried with backoff like the others, but without the status 4 report.
				if (mCamera.mSID != -13) {
					for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
						mCamera.mIOTCListeners.get(i).receiveSessionInfo(mCamera, 4);
					}
				}

				// retry delay grows by one second per attempt, up to one minute
				int timeout = 1000;
				// Example: the first retry waits 1 s, the tenth waits 10 s, and the 61st and every
				// later one waits 60 s. The counter is never reset inside the loop.
				if (++nTimeOutCount <= 60) {
					timeout = 1000 * nTimeOutCount;
				} else {
					timeout = 1000 * 60;
				}
				
				try {
					synchronized (m_waitForStopConnectThread) {
						m_waitForStopConnectThread.wait(timeout);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				// Any other negative code ends the loop for good. -36 and -37 report status 7, and
				// every other code reports status 8.
				if (mCamera.mSID != -36 && mCamera.mSID != -37) {
					for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
						mCamera.mIOTCListeners.get(i).receiveSessionInfo(mCamera, 8);
					}
				} else {
					for (int i = 0; i < mCamera.mIOTCListeners.size(); i++) {
						mCamera.mIOTCListeners.get(i).receiveSessionInfo(mCamera, 7);
					}
				}
				break;
			}
		}
		MonLog.I(TAG, "===ThreadConnectDev exit===");
	}
}
