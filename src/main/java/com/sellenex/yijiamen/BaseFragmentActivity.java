/*
 * Base for FragmentActivity screens with the same helpers as the plain activity base. onCreate
 * creates the shared MyDialog and fetches the AppcationHome instance, getSave_Token sends the
 * saved member_id, PostTime dismisses the dialog at a set uptime, showPopwindow opens a content
 * dialog 85% of the display wide, and showDropView toggles a popup. menuWindow and popupWindow
 * keep only the latest dialog and popup.
 */
package com.sellenex.yijiamen;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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

public class BaseFragmentActivity extends FragmentActivity {

    public PopupWindow popupWindow;
    public Dialog menuWindow;
    public MyDialog dialog;

    AppcationHome Myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before any subclass code that follows its super call,
        // so PostTime can rely on it.
        dialog = DialogUtils.GetDialog(this);
        Myapp = AppcationHome.getInstance();
    }


    public void getSave_Token(Handler mHandler) {

        //保存的userID
        String userId = SharedPreUtils.getString("member_id", "", this);
        Encrypt.GetSaveToken(userId, mHandler, -10000);
    }

    /**
     * dialog消失
     */
    public void PostTime(long times, Handler handler) {
        // times is a SystemClock.uptimeMillis() instant, not a delay; pass uptimeMillis() + 1500
        // for a 1.5-second wait.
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
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(inflate);

        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        // A 720-pixel-wide display yields (int)(720 * 0.85) = 612 pixels, and the height wraps the
        // content.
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
        // A call while the popup shows only closes it, so alternating calls open and close it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With dropDown the popup fills its parent, animates with uptodown and sits directly
            // below anchor with no offset; without it the popup wraps its content and the two
            // offsets apply.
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
        // Only builds and stores the popup; no show call follows.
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
