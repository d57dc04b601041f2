/*
 * Shows a centered, dimmed loading dialog and keeps the one shown through the static methods in a
 * shared field. startProgress first dismisses any dialog in that field through stopProgress, then
 * builds and shows a new one, optionally with custom text. stopProgress dismisses the dialog and
 * clears the field. getScaleAnimation is a separate helper that builds a scale animation.
 */
package com.jalrito.widget.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.jalrito.utils.logger.AbLogger;
import com.terenceframe.R;

public class LoadingDialog extends Dialog {


    private LayoutInflater inflater;
    private Context mContext;
    private WindowManager.LayoutParams layoutParams;
    private TextView loadingText;

    public LoadingDialog(Context context) {
        this(context,null);
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.Dialog);
        this.mContext=context;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and text view are looked up by name in the context's package, so that package
        // must define frame_layout_loadingdialog and loading_text.
        setContentView(inflater.inflate(context.getResources().getIdentifier("frame_layout_loadingdialog", "layout", context.getPackageName()), null));
        // With null text, the label keeps whatever the layout itself sets.
        if(text!=null){
            loadingText = (TextView)findViewById(context.getResources().getIdentifier("loading_text", "id", context.getPackageName()));
            loadingText.setText(text);
        }

        // 设置显示
        layoutParams = getWindow().getAttributes();
        // The dialog sits centered, the content behind it is dimmed by 0.3, and the dialog itself
        // stays fully opaque.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0.3f;
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);

    }

    /**
     * Shared by startProgress and stopProgress so that each call can reach the dialog shown by the
     * previous one.
     */
    public static LoadingDialog instance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    /**
     * 获取缩放动画
     *
     * @param fromX    开始X
     * @param toX      结束X
     * @param fromY    开始Y
     * @param toY      结束Y
     * @param duration 时间
     */
    public static Animation getScaleAnimation(float fromX, float toX,
                                              float fromY, float toY, int duration) {
        // Both pivots are 0.5 relative to the view, so it scales around its center; for example, 0
        // to 1 grows it outward from the middle.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(fromX, toX, fromY,
                toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(duration);
        // Keeps the final scale once the animation ends instead of snapping back.
        mScaleAnimation.setFillAfter(true);
        return mScaleAnimation;
    }

    /**
     * start progress dialog
     */
    public static void startProgress(Context activity) {
        if (instance != null) {
            // Dismisses the earlier dialog so it doesn't stay on screen after the field is
            // overwritten.
            stopProgress(activity);
        }
        instance = new LoadingDialog(activity);
        instance.show();
    }

    /**
     * start progress dialog
     */
    public static void startProgress(Context activity, String text) {
        if (instance != null) {
            stopProgress(activity);
        }
        instance = new LoadingDialog(activity, text);
        instance.show();
    }

    /**
     * stop progress dialog
     */
    public static void stopProgress(Context activity) {
        if (instance != null) {
            // If dismiss throws, the error is only logged.
            try {
                instance.dismiss();
            } catch (Exception e) {
                AbLogger.ex(LoadingDialog.class.getName(), e);
            }
            // The field is cleared even when dismiss failed, so the next startProgress starts from
            // an empty field.
            instance = null;
        }
    }
}
