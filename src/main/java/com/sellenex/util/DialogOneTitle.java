/*
 * Builds a Dialog from dialog_one_title, puts the title in its text view and wires the two buttons
 * to listeners that may be set at any time before a tap. Both listeners use the same single-method
 * interface, so one callback shape serves confirm and cancel. A confirm tap leaves the dialog
 * open, so the listener or the caller has to call dismiss.
 */
package com.sellenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

/**
 * Prompt with one title line and confirm / cancel buttons. Confirm only calls its listener;
 * cancel calls its listener and closes the dialog.
 */
public class DialogOneTitle {
    private Dialog dialog;
    private OnClickListener confirmListener;
    private OnClickListener cancelListener;

    /**
     * One callback type for both buttons; its method is named confirm even when it reports a
     * cancel.
     */
    public interface OnClickListener {
        void confirm();
    }

    public DialogOneTitle(Activity activity, String title) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_one_title);
        ((TextView) dialog.findViewById(R.id.tv_one_title)).setText(title);
        dialog.findViewById(R.id.tv_one_title_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.confirm();
            }
        });
        dialog.findViewById(R.id.tv_one_title_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.confirm();
                dialog.dismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancel(OnClickListener listener) {
        cancelListener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
