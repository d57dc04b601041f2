/*
 * Static getters and setters over the private preferences file named config. Each call looks the
 * file up again through the context it is given, so any context of the app reaches the same
 * values.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all in one preferences file.
 */
public class SharedPreUtils {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply returns before the disk write, and reads made after it already see the value.
     */
    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    /** "" when nothing is stored. */
    public static String getString(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * 0 when the key is missing.
     */
    public static int getInt(String key, Context context) {
        return sp(context).getInt(key, 0);
    }

    public static void putFloat(String key, float value, Context context) {
        sp(context).edit().putFloat(key, value).apply();
    }
}
