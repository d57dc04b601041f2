package com.sellenex.util;

import android.content.Context;
import android.content.Intent;

import com.sellenex.wuye.WuyefuwuActivity;

/**
 * Opens screens on behalf of the home menu and the "my community" rows.
 */
public class TiaoZhuanUtils {

    /** Opens the property-services screen on the given entry (type) with its title. */
    public static void tiaoWuYe(Context context, int type, String title) {
        context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("type", type).putExtra("title", title));
    }
}
