package com.sellenex.view;

import android.content.Context;

public class DialogUtils {

    /** A loading dialog with its progress wheel shown and no icon. */
    public static MyDialog GetDialog(Context context) {
        return new MyDialog(context);
    }
}
