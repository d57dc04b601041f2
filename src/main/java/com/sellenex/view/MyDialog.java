package com.sellenex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

/**
 * The app's loading dialog: a message with a progress wheel and a result icon, each shown or
 * hidden by the caller.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.my_dialog);
    }

    public void setDText(String text) {
        ((TextView) findViewById(R.id.my_dialog_text)).setText(text);
    }

    public void setPVisibility(int visibility) {
        findViewById(R.id.my_dialog_progress).setVisibility(visibility);
    }

    public void setIVisibility(int visibility) {
        findViewById(R.id.my_dialog_icon).setVisibility(visibility);
    }
}
