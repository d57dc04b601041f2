/*
 * Shared base for activities. onCreate sets up a MyDialog and the AppcationHome instance, and the
 * helpers cover a token request keyed by the saved member_id, a timed dismissal of that dialog, a
 * content dialog 85% of the screen wide and a toggling popup. menuWindow and popupWindow hold only
 * the latest dialog and popup, so each call replaces the one stored before.
 */
package com.sellenex.yijiamen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;

public class BaseActivity extends Activity {

    public PopupWindow popupWindow;
    public Dialog menuWindow;
    public MyDialog dialog;

    AppcationHome Myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity; PostTime and subclasses call dismiss on it, so it must exist
        // before they run.
        dialog = DialogUtils.GetDialog(this);
        Myapp = AppcationHome.getInstance();
    }


    /**
     * Reads the saved member_id, or "" when none is saved, and passes it with the caller's handler
     * and the code -10000 to Encrypt.GetSaveToken.
     */
    public void getSave_Token(Handler mHandler) {

        //保存的userID
        String userId = SharedPreUtils.getString("member_id", "", this);
        Encrypt.GetSaveToken(userId, mHandler, -10000);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * dialog消失
     */
    public void PostTime(long times, Handler handler) {
        // postAtTime takes an absolute SystemClock.uptimeMillis() moment, not a delay: pass
        // uptimeMillis() + 2000 to dismiss two seconds later, while a small value such as 2000 is
        // normally already past and runs at once.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, times);
    }

    /**
     * show Dialog
     */
    public void showPopwindow(View inflate) {
        menuWindow = new Dialog(this, R.style.rectangleDialog);
        // Must come before setContentView, because the platform rejects feature requests once
        // content is set.
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(inflate);

        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        // For example, a 1080-pixel-wide display gives 1080 * 0.85 = 918 after the int cast.
        params.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕85%


        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }

    /**
     * 选择下拉框
     */
    public void showDropView(View anchor, View view, int poppuwindwosx, int poppuwindwosy,
                             boolean dropDown) {
        // Acts as a toggle: a call while the popup shows only dismisses it and returns, so a
        // second tap on the same anchor closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            // dropDown selects a full-size popup with the uptodown animation placed right under
            // anchor, ignoring the offsets; otherwise the popup wraps its content and is shifted
            // by poppuwindwosx and poppuwindwosy.
            if (dropDown) {
                width = WindowManager.LayoutParams.FILL_PARENT;
                height = WindowManager.LayoutParams.FILL_PARENT;
            }
            popupWindow = new PopupWindow(view, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            if (dropDown)
                popupWindow.setAnimationStyle(R.style.uptodown);

            if (dropDown)
                popupWindow.showAsDropDown(anchor);
            else
                popupWindow.showAsDropDown(anchor, poppuwindwosx, poppuwindwosy);
        }
    }

    /**
     * 选择下拉框
     */
       public void showDropView(View view) {
        // Same toggle check, but this form only builds and stores a wrap-content focusable popup
        // with the uptodown animation and calls no show method.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;

            popupWindow = new PopupWindow(view, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.uptodown);

        }
    }
}
