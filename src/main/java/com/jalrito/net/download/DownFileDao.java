package com.jalrito.net.download;

import android.content.Context;

public class DownFileDao {

    /** A Context for code that has none of its own; the Application sets it on start. */
    public static Context mContext;
}
