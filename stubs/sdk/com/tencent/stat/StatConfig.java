// Stand-in for Tencent MTA (mobile analytics service): nothing is reported.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static void setAppKey(Context context, String key) {
    }
}
