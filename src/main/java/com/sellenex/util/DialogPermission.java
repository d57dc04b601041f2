/*
 * A Dialog in the circularDialog style whose two buttons each dismiss it first and then act.
 * Confirm leaves the app for the system's details page of this package. Cancel calls the listener
 * from setCancel if one is set. setTitle takes a String, so it writes the layout's title view
 * rather than the window title that Dialog's own setTitle overloads set.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

/**
 * Asks the user to allow a denied permission: the confirm button opens the app's settings page,
 * the cancel button closes the prompt and tells the listener set with setCancel.
 */
public class DialogPermission extends Dialog {

    private OnClickListener cancel;

    public DialogPermission(Context context) {
        super(context, R.style.circularDialog);
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.dialog_permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // NEW_TASK lets the start work from a context that is not an Activity, and the
                // package: URI points the settings screen at this app.
                getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        findViewById(R.id.dialog_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancel != null) {
                    cancel.confirm();
                }
            }
        });
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.dialog_permission_title)).setText(title);
    }

    public void showDialog() {
        show();
    }

    public void setCancel(OnClickListener listener) {
        cancel = listener;
    }

    public interface OnClickListener {
        void confirm();
    }
}
