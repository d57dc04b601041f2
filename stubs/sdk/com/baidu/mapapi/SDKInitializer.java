// Stand-in for Baidu Map SDK (SDKInitializer, loads the native map engine and checks the key): a no-op here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
