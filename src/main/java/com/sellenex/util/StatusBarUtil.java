/*
 * Two independent helpers on an activity's window. Each does nothing when its argument is null or
 * the platform is older than it needs.
 */
package com.sellenex.util;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode (API 21+ / 23+).
 */
public class StatusBarUtil {

    public static void setStatusBarBackground_V21(FragmentActivity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** dark true: dark icons on a light bar; false: white icons. */
    public static void setStatusBarBlackMode(Window window, boolean dark) {
        if (window != null && Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            // Starting from the current flags and touching only the light-status-bar bit keeps any
            // other system UI flags already set.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
