// Stand-in for Tencent MTA (mobile analytics service): keeps the app key; nothing is reported.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static String appKey;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }
}
