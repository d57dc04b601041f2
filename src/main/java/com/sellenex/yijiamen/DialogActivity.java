/*
 * Shows one dialog as soon as the activity is created and ends the activity however that dialog
 * closes. creatDialog builds the dialog from dialog_tongyong and must run before show, since
 * dialogexit is null until then. The confirm button opens this app's details page in system
 * settings before finishing.
 */
package com.sellenex.yijiamen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Hosts only the storage permission prompt; both buttons, and cancelling it, finish this activity.
 */
public class DialogActivity extends Activity {

    private Dialog dialogexit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        creatDialog();
        dialogexit.show();
    }

    private void creatDialog() {

        dialogexit = new Dialog(this, R.style.circularDialog);
        // Cancelling by an outside touch or the back key closes the dialog and this activity.
        dialogexit.setCanceledOnTouchOutside(true);
        dialogexit.setCancelable(true);
        // Only a cancel fires this listener; the buttons call dismiss, which does not, so they
        // call finish themselves.
        dialogexit.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_tongyong, null);
        // An ARGB colour: alpha 0x99 (153 of 255) over a grey, so the content is partly
        // see-through.
        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);

        WindowManager.LayoutParams params = dialogexit.getWindow()
                .getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = (TextView) view
                .findViewById(R.id.tv_njoinvillage);
        // tv_exit becomes the cancel button and tv_njoinvillage the confirm button.
        tv_exit.setText("取消");
        tv_njoinvillage.setText("确定");

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogexit.dismiss();
                finish();

            }
        });
        tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window does not outlive the activity.
                dialogexit.dismiss();
                getAppDetailSettingIntent();
                finish();
            }
        });
        TextView tv_villagename = (TextView) view
                .findViewById(R.id.tv_villagename);
        tv_villagename.setText("存储权限被禁用是否去打开?");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Written back here so the wrap-content size set just above takes effect.
        dialogexit.getWindow().setAttributes(params);
    }

    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK starts the settings screen in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open APPLICATION_DETAILS_SETTINGS with a package: URI built from
        // getPackageName(); API 8 and below name InstalledAppDetails directly and pass the package
        // as an extra. The two tests cover every level, since GINGERBREAD is 9 and FROYO is 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
