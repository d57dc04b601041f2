// Stand-in for RongCloud RTC 3.x: its log helper, written to android.util.Log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
