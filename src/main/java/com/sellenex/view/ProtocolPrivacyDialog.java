/*
 * Shows the consent layout in a dialog that back presses and outside taps cannot close, so the
 * user must press one of its two buttons.
 */
package com.sellenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.R;

/**
 * First-start user agreement and privacy consent. Agreeing stores ProtocolPrivacy "1" and calls
 * the listener; refusing closes the screen that showed it.
 */
public class ProtocolPrivacyDialog extends Dialog {

    public interface OnClickProtocolPrivacyDialog {
        void onClickProtocolPrivacyDialog();
    }

    /**
     * Optional; with none set, agreeing only stores the flag and closes the dialog.
     */
    private OnClickProtocolPrivacyDialog listener;

    public ProtocolPrivacyDialog(final Context context) {
        super(context, R.style.circularDialog);
        setContentView(R.layout.dialog_protocol_privacy);
        setCancelable(false);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored before dismiss and the listener, so code run from the
                // listener already finds ProtocolPrivacy set to 1.
                SharedPreUtils.putString("ProtocolPrivacy", "1", context);
                dismiss();
                if (listener != null) {
                    listener.onClickProtocolPrivacyDialog();
                }
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only an Activity context is finished; with any other context, refusing just
                // closes the dialog.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setOnClickProtocolPrivacyDialog(OnClickProtocolPrivacyDialog listener) {
        this.listener = listener;
    }
}
