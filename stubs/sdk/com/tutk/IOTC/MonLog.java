// Stand-in for TUTK IOTCamera (P2P IP camera SDK): its log helper, written to android.util.Log.
package com.tutk.IOTC;

import android.util.Log;

public class MonLog {
    public static void I(String tag, String message) {
        Log.i(tag, message);
    }
}
