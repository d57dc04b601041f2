/*
 * Writes verbose-level lines to the Android log under the tag LogG.
 */
package com.sellenex.util;

import android.util.Log;

public class LogG {

    public static void V(String text) {
        Log.v("LogG", text);
    }
}
