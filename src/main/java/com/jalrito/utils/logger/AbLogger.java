/*
 * Logs an exception at error level with its stack trace; String.valueOf turns a null message into
 * "null".
 */
package com.jalrito.utils.logger;

import android.util.Log;

public class AbLogger {

    public static void ex(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
