/*
 * Shows short or long toasts through the application context, so callers need no activity of their
 * own.
 */
package com.sellenex.util;

import android.widget.Toast;

import com.sellenex.xutlstools.httptools.AppcationHome;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AppcationHome.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(AppcationHome.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
