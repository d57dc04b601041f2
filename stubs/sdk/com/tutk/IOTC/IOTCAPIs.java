// Stand-in for TUTK IOTC (P2P session API, native libIOTCAPIs plus TUTK's servers): in-memory sessions; any non-empty UID is a camera that answers at once.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IOTCAPIs {
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static int nextSessionId;
    private static final Set<Integer> reserved = new HashSet<>();
    private static final Map<Integer, String> sessions = new HashMap<>();

    public static synchronized int IOTC_Get_SessionID() {
        int sid = nextSessionId++;
        reserved.add(sid);
        return sid;
    }

    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!reserved.contains(sid)) {
            return IOTC_ER_INVALID_SID;
        }
        if (uid == null || uid.isEmpty()) {
            return IOTC_ER_CAN_NOT_FIND_DEVICE;
        }
        reserved.remove(sid);
        sessions.put(sid, uid);
        return sid;
    }

    /** Connecting never blocks here, so there is nothing in progress to stop. */
    public static void IOTC_Connect_Stop() {
    }

    public static synchronized int IOTC_Connect_Stop_BySID(int sid) {
        reserved.remove(sid);
        return 0;
    }

    public static void IOTC_Session_Close(int sid) {
        synchronized (IOTCAPIs.class) {
            reserved.remove(sid);
            sessions.remove(sid);
        }
        AVAPIs.closeSession(sid);
    }

    static synchronized boolean isOpen(int sid) {
        return sessions.containsKey(sid);
    }
}
