/*
 * Wraps one private preferences file, opened once in the constructor, with string get and set.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in a preferences file of the given name.
 */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but getString sees the new value at once.
     */
    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
