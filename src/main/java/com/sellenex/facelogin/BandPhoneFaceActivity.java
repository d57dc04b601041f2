/*
 * Lets a user bind a phone number by requesting an SMS or voice verification code and then
 * submitting it; on success the returned member id and phone are saved to shared preferences and
 * the screen closes. Both requests go through Futil.xutils with the shared mHandler. Code requests
 * are tagged -1 and validation is tagged -2, so the handler's switch on msg.what decides how each
 * JSON reply is read. A state 3 reply to a code request carries upgrade info, which is stored in
 * preferences and shown through upDate. The download service started from that dialog gets a
 * Messenger around the same handler, which also handles 999 as download progress and 998 by
 * closing the update dialog.
 */
package com.sellenex.facelogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.google.gson.Gson;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.TimeCountUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BandPhoneFaceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Update dialog, created anew for each state 3 reply; upDate fills it and handler case 998
     * closes it.
     */
    private Dialog mDialogexit;
    /**
     * Bound only inside upDate, so it stays null until an update dialog has been built, which is
     * why case 999 checks it.
     */
    private WaterWaveProgress mProgress;
    private TextView mTv_exit;
    private TextView mTv_queding;
    private String code;
    private String phoneNumber;
    /**
     * 登录
     */
    private Button next;
    /**
     * 获取验证码
     */
    private TextView getCode;
    private EditText et_phone;
    private EditText et_code;
    private Gson gson;
    private Context context;
    private LinearLayout mNeiRong;
    private View mDivider;
    private TextView mXinXi;
    private TextView mYuYin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bandphoneface_activity);
        init();
        setListener();
        // The button starts enabled; the watcher below only changes this once the code field is
        // edited.
        next.setEnabled(true);
    }

    private void setListener() {
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mYuYin.setOnClickListener(this);
        // The back view's id comes from the io.rong.callkit R class, so onClick must switch on
        // that same constant.
        findViewById(io.rong.callkit.R.id.back).setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty code field enables submit and an emptied one disables it; the other
                // two watcher callbacks do nothing.
                if (et_code.getText().toString().length()>0){
                    next.setEnabled(true);
                }
                if (et_code.getText().toString().length()==0){
                    next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void init() {
        // Kept for SharedPreUtils calls and for inflating the update dialog, including from the
        // handler and listeners.
        context = this;
        next = (Button) findViewById(R.id.next);
        getCode = (TextView) findViewById(R.id.get_code);
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_code = (EditText) findViewById(R.id.login_et_code);
        // mNeiRong, mXinXi and mDivider are not bound here; upDate binds them from the dialog's
        // own view.
        mYuYin = (TextView) findViewById(R.id.yunyin);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case io.rong.callkit.R.id.back:
                finish();
                break;
            case R.id.get_code:
                // The phone format is checked first, then connectivity; only when both pass is the
                // countdown started and the request sent.
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString();
                        // 60000 ms counted in 1000 ms ticks, so 60 ticks. Both the SMS and voice
                        // buttons are passed in, and a new counter replaces the old one on every
                        // press.
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000L, 1000L);
                        countUtil.start();
                        // "N" asks for an SMS code; the voice path below sends "Y" through the
                        // same method.
                        GetCode("N");
                    } else {
                        ToastUtil.show("请检查网络连接");
                    }

                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }
                break;
            case R.id.next:
                code = et_code.getText().toString();
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                        if (!StringUtil.isEmpty(code)) {
                            // The request is sent before the progress dialog (inherited from
                            // BaseActivity) is shown; handler case -2 dismisses it once the reply
                            // arrives.
                            ValidatePhone();
                            dialog.show();
                        } else {
                            ToastUtil.show("验证码为空");
                        }
                    } else {
                        ToastUtil.show("请先验证");
                    }
                } else {
                    Futil.showErrorMessage(context, "请输入正确的手机号！");
                }


                break;
            case R.id.yunyin:
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString();
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000L, 1000L);
                        // The counter is created here, but it is only started if the user
                        // confirms, so cancelling leaves no countdown running. The negative button
                        // carries the confirm label and sends the request; the positive one
                        // carries the cancel label and only dismisses.
                        new AlertDialog.Builder(this).setTitle("使用语音验证码,请注意接听电话")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        countUtil.start();
                                        GetCode("Y");
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    } else {
                        ToastUtil.show("请检查网络连接");
                    }

                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }
                break;
        }
    }


    /**
     * Shared by the click paths and the handler. It is assigned before every GetCode call, so the
     * failure branches of case -1 can call onFinish on it.
     */
    TimeCountUtil countUtil;

    private void GetCode(String isVoice){
        // m, f and a pick the server action; access_token is built by Encrypt.getString from three
        // strings, and the phone is read fresh from the field.
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "ml_api");
        params.put("f", "sms");
        params.put("a", "get_face_vercode");
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg_vercode"));
        params.put("mobile_phone", et_phone.getText().toString());
        params.put("is_voice",isVoice);
        params.toString();
        // Tag -1 makes mHandler read the reply as a code-request result.
        Futil.xutils(Command.TextUrl,params,mHandler,-1);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity;
     * every branch can therefore touch views directly.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogG.V("=======msg.obj============");
            LogG.V(msg.obj.toString());
            // Only the -1 and -2 branches use this JSON object.
            JSONObject obj= (JSONObject) msg.obj;
            switch (msg.what){
                case -1:
                    try {

                        // In this reply state 1 means the code was sent, 3 carries upgrade_info,
                        // and 0 or any other value shows return_data as the message.
                        int state = obj.getInt("state");
                        if (state == 1) {
                            ToastUtil.show("发送成功！");
                        } else if (state == 0) {
                            // onFinish is called directly on every failure path, ending the
                            // countdown before its 60 seconds run out.
                            countUtil.onFinish();
                            ToastUtil.show(obj.getString("return_data"));
                        }else if (state == 3) {
                            countUtil.onFinish();
                            dialog.dismiss();
                            JSONObject jsonObject = obj.getJSONObject("upgrade_info");
                            String update_content = jsonObject.getString("update_content");
                            // is_force and update_content go to preferences because upDate reads
                            // them from there rather than from this JSON.
                            SharedPreUtils.putString("is_force",jsonObject.getString("is_force"),context);
                            SharedPreUtils.putString("update_content", update_content,context);
                            mDialogexit = new Dialog(context, R.style.circularDialog);
                            //下载服务未运行时弹出更新对话框，否则提示正在更新
                            if (!Futil.isServiceRunning()) {
                                upDate(mDialogexit, jsonObject.getString("info"), jsonObject.getString("url"));
                            } else {
                                if (mDialogexit != null) {
                                    upDate(mDialogexit, jsonObject.getString("info"), jsonObject.getString("url"));
                                    ToastUtil.show("应用更新中请稍后...");
                                }
                            }
                        } else {
                            countUtil.onFinish();
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply also ends the countdown and shows a generic failure
                        // toast.
                        countUtil.onFinish();
                        ToastUtil.show("请求失败！");
                    }



                    break;
                case -2:

                    try {
                        // The progress dialog is closed before parsing, so it goes away for failed
                        // replies too.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        int state = obj.getInt("state");
                        if (state == 1) {
                            JSONObject object = obj.optJSONObject("return_data");
                            if (object != null) {
                                String memberId = object.optString("member_id");
                                String phone = object.optString("phone");
                                // optString returns "" for absent keys, so a reply missing either
                                // field leaves the screen open without any message.
                                if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(phone)) {
                                    SharedPreUtils.putString("face_user_id", memberId, context);
                                    SharedPreUtils.putString("face_phone", phone, context);
                                    finish();
                                }
                            }
                        } else if (state == 0) {
                            ToastUtil.show(obj.getString("return_data") );
                        }


                    } catch (JSONException e) {
                        // A parse error here is only printed; no toast is shown.
                        e.printStackTrace();
                    }


                    break;
                case 1:
                    ToastUtil.show("请求失败！");
                    break;
                case 999:
                    float done = msg.arg1;
                    float total = msg.arg2;
                    // Float division keeps the fraction: arg1 512 and arg2 2048 give 0.25 × 100 =
                    // 25, where int division would give 0.
                    int progress = (int) (done / total * 100);
                    if (mProgress != null) {
                        mProgress.setProgress(progress);
                        Log.d("lallala", progress + "-----------" + done + "----------" + total);
                    }
                    break;
                case 998:

                    if (mDialogexit.isShowing() && mDialogexit != null) {
                        mDialogexit.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the typed phone number and the code as phone_pin; tag -2 makes mHandler treat the
     * reply as a binding result.
     */
    private void ValidatePhone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "ml_api");
        params.put("f", "user");
        params.put("a", "get_face_phone");
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg"));
        params.put("mobile_phone", et_phone.getText().toString());
        params.put("phone_pin", et_code.getText().toString());
        Futil.xutils(Command.TextUrl,params,mHandler,-2);
    }
    /**
     * Fills the given dialog with the upgrade view and shows it. Install starts DownAPKService
     * with the url and a Messenger around mHandler, swaps the text panel for the wave progress bar
     * and relabels the button for background download. A later press then only hides the dialog.
     * The same dialog is returned.
     */
    public Dialog upDate(final Dialog dialogexit, String info,
                         final String url) {
        // Back and outside taps cannot close it; only the later button (when not forced), a 998
        // message or the hide in the install listener can.
        dialogexit.setCanceledOnTouchOutside(false);
        dialogexit.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2,
                null);
        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);
        // The window attributes are fetched now, but the width and height are edited and applied
        // only at the end.
        WindowManager.LayoutParams params = dialogexit.getWindow()
                .getAttributes();
        mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
        mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);

        this.mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
        mDivider = view.findViewById(R.id.xian);
        //设置进度条
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        //设置显示软件更新内容
        mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
        if (mNeiRong.getVisibility()==View.GONE){
            mNeiRong.setVisibility(View.VISIBLE);
            // Literal backslash-n pairs in the stored text become real line breaks, so "a\nb"
            // written with a backslash shows as two lines. Both branches set the same text; the
            // first also makes the panel visible.
            String update_content = SharedPreUtils.getString("update_content",context).replace("\\n", "\n");
            mXinXi.setText(update_content);
        }else{
            String update_content = SharedPreUtils.getString("update_content",context).replace("\\n", "\n");
            mXinXi.setText(update_content);
        }
        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");
        // When is_force is "Y", the later button and its divider are hidden, leaving install as
        // the only control, and the dialog cannot be closed from its own buttons.
        if (SharedPreUtils.getString("is_force",context).equals("Y")){
            mTv_exit.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }else{
            // 取消
            mTv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogexit.dismiss();

                }
            });
        }

        // 确定
        mTv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state. After a download starts it reads
                // "后台下载", and hide keeps the dialog's views alive, so progress messages can still
                // update mProgress.
                if (mTv_queding.getText().toString().equals("后台下载")) {
                    //隐藏
                    dialogexit.hide();
                } else {
                    // 下载APP
                    if (!Futil.isServiceRunning()) {
                        // 开启Service
                        Intent intent = new Intent(getApplicationContext(),
                                DownAPKService.class);
                        // The service gets mHandler through this Messenger, so its messages arrive
                        // on the thread mHandler is bound to.
                        intent.putExtra("messenger", new Messenger(mHandler));
                        intent.putExtra("apk_url", url);
                        BandPhoneFaceActivity.this.context.startService(intent);
                        //打开水波进度条
                        if (mProgress.getVisibility() == View.GONE) {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }
                        //取消内容显示
                        if (mNeiRong.getVisibility() == View.VISIBLE) {
                            mNeiRong.setVisibility(View.GONE);
                        }
                        //后台下载取消显示
                        mTv_exit.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);
                        mTv_queding.setText("后台下载");
                    } else {
                        ToastUtil.show("下载中请稍后...");
                    }
                }
            }
        });
        TextView mVillageName = (TextView) view.findViewById(R.id.tv_villagename);
        // The info string from upgrade_info is shown in this view.
        mVillageName.setText(info);

        getWindowManager().getDefaultDisplay();
        // The dialog window is sized to its content in both directions.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(params);
        dialogexit.show();
        return dialogexit;
    }
}
