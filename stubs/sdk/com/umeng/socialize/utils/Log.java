// Stand-in for Umeng Share 6.0.x: its log helper, written to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
