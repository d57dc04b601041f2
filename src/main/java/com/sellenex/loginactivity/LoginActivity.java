/*
 * Drives a phone-number sign-in screen: the user requests a text or voice verification code,
 * enters it, and the number and code are sent for validation before moving to the next screen.
 * Both network calls go through Futil.xutils with the shared mHandler, tagged -1 for code requests
 * and -2 for validation, so every reply lands in one switch. A code-request reply with state 3
 * carries upgrade data instead, which is stored in preferences and then shown by upDate in a
 * non-cancelable dialog. That dialog can start DownAPKService with a Messenger on the same
 * handler, and messages 999 and 998 then drive or close the progress view that upDate created.
 */
package com.sellenex.loginactivity;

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
import com.sellenex.util.ClassManager;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.TimeCountUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.JSON.phoneRegsiter;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, the countdown and the update-dialog widgets are fields because the click listeners, the
 * handler and upDate all reach the same instances.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView getCode;
    private Button next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ClassManager.getInstance().addActivity(this);
        context = this;
        // Seven preference keys are reset to empty strings each time the screen is created, before
        // any view is bound.
        SharedPreUtils.putString("appzhu49", "", context);
        SharedPreUtils.putString("appzhu56", "", context);
        SharedPreUtils.putString("appzhu139", "", context);
        SharedPreUtils.putString("linli80", "", context);
        SharedPreUtils.putString("linli81", "", context);
        SharedPreUtils.putString("linli164", "", context);
        SharedPreUtils.putString("shangcheng74", "", context);
        // init must run before setListener, since setListener dereferences the views that init
        // looks up.
        init();
        setListener();
        // The button starts enabled and stays so until the code field is edited to empty, when the
        // watcher disables it.
        next.setEnabled(true);


    }
    private void setListener() {

        text_procotol.setOnClickListener(this);
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mYuYin.setOnClickListener(this);

        findViewById(io.rong.callkit.R.id.back).setOnClickListener(this);
        // The next button follows the code field: any length above zero enables it, exactly zero
        // disables it; beforeTextChanged and afterTextChanged do nothing.
        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                if (et_code.getText().toString().length() > 0) {
                    next.setEnabled(true);
                }

                if (et_code.getText().toString().length() == 0) {
                    next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }
    private void init() {
        context = this;
        text_procotol = (TextView) findViewById(R.id.text_procotol);
        next = (Button) findViewById(R.id.next);
        getCode = (TextView) findViewById(R.id.get_code);

        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_code = (EditText) findViewById(R.id.login_et_code);
        mYuYin = (TextView) findViewById(R.id.yunyin);
    }
    /**
     * Dispatches all clicks by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            // A text code is requested only when the number passes StringUtil.checkPhoneNum and
            // the network is up; otherwise only a toast is shown.
            case R.id.get_code:
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString() + "";
                        // The countdown is built with a 60 000 ms total and 1 000 ms ticks and
                        // started before the request, so it runs even if the request later fails;
                        // the -1 handler ends it early on failure states.
                        countUtil = new TimeCountUtil(this,mYuYin,getCode, 1000 * 60, 1000);
                        countUtil.start();
                        GetCode("N");
                    } else {
                        ToastUtil.show("请检查网络连接");
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }

                break;
            // The typed code is captured first, then the phone check returns early on failure, and
            // only a non-empty code leads to validation.
            case R.id.next:

                code = et_code.getText().toString();

                if (!StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    Futil.showErrorMessage(context, "请输入正确的手机号！");
                    return;
                }
                if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                    if (!StringUtil.isEmpty(code)) {
                        // The validation request is sent before the progress dialog is shown; the
                        // -2 handler dismisses it when the reply arrives.
                        ValidatePhone();
                        dialog.show();
                    } else {
                        ToastUtil.show("验证码为空");
                    }
                } else {
                    ToastUtil.show("请先验证");
                }

                break;
            case R.id.text_procotol:
                startActivity(new Intent(context, ProtocolActivity.class));
                break;
            case io.rong.callkit.R.id.back:
                finish();
                break;
            // The voice path makes the same checks as the text path but asks for confirmation
            // first, and starts nothing until the user accepts.
            case R.id.yunyin:
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {

                        phoneNumber = et_phone.getText().toString() + "";
                        // The countdown object is created here, yet started only from the confirm
                        // button, so cancelling leaves it idle.
                        countUtil = new TimeCountUtil(this,mYuYin,getCode, 1000 * 60, 1000);
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                        mBuilder.setTitle("使用语音验证码,请注意接听电话");
                        // The negative button carries the confirm action: it dismisses the dialog,
                        // starts the countdown and requests a voice code with "Y".
                        mBuilder.setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        countUtil.start();
                                        GetCode("Y");
                                    }
                                });
                        // The positive button only dismisses the dialog.
                        mBuilder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        Dialog d = mBuilder.create();
                        d.show();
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
     * Yuyin is passed straight through as is_voice, "N" from the text path and "Y" from the voice
     * path. The network check is repeated here, so a drop between click and call is still
     * reported.
     */
    private void GetCode(String Yuyin) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "ml_api");
            params.put("f", "sms");
            params.put("a", "getreg_vercode");
            params.put("app_id", "YOUR_APP_ID");
            params.put("app_secret", "YOUR_APP_SECRET");
            // The access token is derived by Encrypt.getString from the same three values sent as
            // m, f and a, so changing the action requires changing both.
            params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg_vercode"));
            params.put("mobile_phone", et_phone.getText().toString());
            params.put("is_voice", Yuyin);

            // Tag -1 tells mHandler this reply belongs to a code request.
            Futil.xutils(Command.TextUrl, params, mHandler, -1);
        } else {
            ToastUtil.show("没有网络");
        }
    }

    /**
     * Unlike GetCode this makes no network check, relying on the caller; it sends the number and
     * code as currently typed, not the code captured in onClick.
     */
    private void ValidatePhone() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "ml_api");
        params.put("f", "sms");
        params.put("a", "getreg");
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg"));
        params.put("mobile_phone", et_phone.getText().toString());
        params.put("veri_code", et_code.getText().toString());
        // Tag -2 routes the reply to the validation branch of mHandler.
        Futil.xutils(Command.TextUrl, params, mHandler, -2);
    }

    /**
     * Handles replies and download messages on the main thread; msg.what chooses the branch and,
     * for network replies, msg.obj is cast to a JSONObject whose "state" field picks the outcome.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogG.V("=======msg.obj============");
            LogG.V(msg.obj.toString());
            JSONObject object = (JSONObject) msg.obj;

            int state = -1;
            switch (msg.what) {
                // What 1 only reports failure with a toast.
                case 1:
                    ToastUtil.show("请求失败！");
                    break;
                // States for a code request: 1 confirms the send, 3 opens the update dialog, and 0
                // or any other value ends the countdown and shows return_data. A JSONException is
                // printed and the branch stops.
                case -1:
                    try {
                        state = object.getInt("state");
                        String description ="";
                        if (state == 1) {
                            ToastUtil.show("发送成功！");
                        }else if(state == 0){
                            // Calling onFinish directly ends the countdown at once, so the user
                            // can ask for a new code without waiting out the 60 seconds.
                            countUtil.onFinish();
                            description = object.getString("return_data");
                            ToastUtil.show(description);
                        }else if(state == 3){
                            countUtil.onFinish();
                            dialog.dismiss();
                            String update_content = "";

                            // upgrade_info must hold update_content, is_force, info and url; a
                            // missing key throws and skips the dialog.
                            JSONObject upgrade_info = object.getJSONObject("upgrade_info");
                            update_content = upgrade_info.getString("update_content");

                            String is_force = upgrade_info.getString("is_force");//是否强制更新 Y N

                            // These preferences must be written before upDate runs, because upDate
                            // reads the text and the force flag back from them rather than taking
                            // them as arguments.
                            SharedPreUtils.putString("is_force",is_force,context);
                            SharedPreUtils.putString("update_content",update_content,context);

                            // Whether or not the download service is already running, a fresh
                            // dialog is built and shown; the running case also adds a toast.
                            mDialogexit =new Dialog(context,R.style.circularDialog);
                            if (!Futil.isServiceRunning()) {
                                upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
                            } else {
                                upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
                                ToastUtil.show("应用更新中请稍后...");
                            }
                        }else {
                            countUtil.onFinish();
                            description = object.getString("return_data");
                            ToastUtil.show(description);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The progress dialog is dismissed first so it closes for any state, even if
                // parsing then throws.
                case -2:
                    try {
                        if(dialog.isShowing())
                            dialog.dismiss();
                        state = object.getInt("state");
                        String description;
                        if (state == 1) {
                            description = object.getString("return_data");
                            // return_data is itself a JSON string that Gson maps onto
                            // phoneRegsiter; the new instance serves only to supply the target
                            // class.
                            gson = new Gson();
                            phoneRegsiter registers = new phoneRegsiter();
                            registers = gson.fromJson(description, registers.getClass());
                            String json_mobile_phone = registers.getMobile_phone();
                            String json_save_token = registers.getSave_token();
                            SharedPreUtils.putString("mobile_phone", json_mobile_phone, LoginActivity.this);
                            SharedPreUtils.putString("save_token", json_save_token, LoginActivity.this);
                            // Besides the server's mobile_phone and save_token, the number as
                            // typed is stored and passed on, with flag "0", to
                            // SettingLoginNewOneActivity.
                            SharedPreUtils.putString("mobile_phone_real",et_phone.getText().toString(),context);
                            Intent intent = new Intent(context, SettingLoginNewOneActivity.class);
                            intent.putExtra("mobile_phone_real",et_phone.getText().toString());
                            intent.putExtra("mobile_phone",json_mobile_phone);
                            intent.putExtra("save_token",json_save_token);
                            intent.putExtra("flag","0");
                            startActivity(intent);
                        } else if (state == 0) {
                            description = object.getString("return_data");
                            ToastUtil.show(description);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // What 998 closes the update dialog if it exists and is showing.
                case 998:
                    if(mDialogexit !=null && mDialogexit.isShowing())
                        mDialogexit.dismiss();
                    break;
                // What 999 carries a downloaded amount in arg1 and a total in arg2. Both are
                // converted to float so the ratio is not cut to zero by integer division: 512 of
                // 2048 gives 0.25 times 100, so 25.
                case 999:
                    int m = msg.arg1;
                    int size = msg.arg2;
                    float glv = (float) m;
                    float zlv = (float) size;
                    final int ll = (int) (glv / zlv * 100);
                    // mProgress is set only by upDate, so progress arriving before the dialog is
                    // built is dropped.
                    if(mProgress!=null){
                        mProgress.setProgress(ll);
                        Log.d("lallala",ll+"-----------"+glv+"----------"+zlv);
                    }
                default:
                    break;
            }
        }

        ;

    };
    TimeCountUtil countUtil;
    private String code;
    private String phoneNumber;
    private EditText et_phone;
    private EditText et_code;
    private Gson gson;
    private Context context;
    private TextView text_procotol;
    private TextView mYuYin;
    private Dialog mDialogexit;
    private LinearLayout mNeiRong;
    private TextView mTv_exit;
    private TextView mTv_queding;
    /**
     * Wave progress view of the current update dialog; upDate replaces it each time it inflates a
     * new layout.
     */
    private WaterWaveProgress mProgress;
    private View mDivider;
    private TextView mXinXi;



    /**
     * Fills the given dialog with the update layout, wires its two buttons and shows it; shortname
     * goes into the title view and url is handed to the download service. It returns the same
     * dialog it received.
     */
    public Dialog upDate(final Dialog dialogexit, String shortname, final String url) {
        // Neither touching outside nor the back key can close the dialog, so only its own buttons
        // or message 998 remove it.
        dialogexit.setCanceledOnTouchOutside(false);
        dialogexit.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);
        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);
        WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes(); // 获取对话框当前的参数值
        mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
        mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
        mDivider = view.findViewById(R.id.xian);
        // Progress starts hidden and the release notes visible; starting a download swaps the two.
        if(mProgress.getVisibility() == View.VISIBLE){
            mProgress.setVisibility(View.GONE);
        }
        mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
        if(mNeiRong.getVisibility()==View.GONE){
            mNeiRong.setVisibility(View.VISIBLE);
            String infor = SharedPreUtils.getString("update_content",context);
            // Literal backslash-n pairs in the stored text become real line breaks, so "a\nb" as
            // sent shows on two lines.
            String replace = infor.replace("\\n", "\n");
            mXinXi.setText(replace);
        }else {
            String infor = SharedPreUtils.getString("update_content",context);
            String replace = infor.replace("\\n", "\n");
            mXinXi.setText(replace);
        }
        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");
        // When is_force is "Y" the later button and its divider are hidden and no dismiss listener
        // is set, so the dialog can only be left through the install action.
        if(SharedPreUtils.getString("is_force",context).equals("Y")){
            mTv_exit.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }else {
            mTv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogexit.dismiss();
                }
            });
        }
        // The install button has two modes keyed by its own label: the first click starts the
        // download and relabels it, later clicks only hide the dialog.
        mTv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog and its views alive, so 999 messages can keep updating
                // mProgress and it can be shown again.
                if(mTv_queding.getText().toString().equals("后台下载")){
                    dialogexit.hide();
                }else {
                    boolean serviceRunning = com.sellenex.control.Futil.isServiceRunning();
                    // A download starts only when Futil reports no service running; otherwise a
                    // toast asks the user to wait.
                    if (!serviceRunning) {
                        Intent it = null;
                        it = new Intent(getApplicationContext(), DownAPKService.class);
                        // The Messenger wraps mHandler so the service can send progress 999 and
                        // close 998 messages back to this screen.
                        it.putExtra("messenger", new Messenger(mHandler));
                        it.putExtra("apk_url", url);
                        context.startService(it);
                        if (mProgress.getVisibility() == View.GONE) {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }
                        if (mNeiRong.getVisibility() == View.VISIBLE) {
                            mNeiRong.setVisibility(View.GONE);
                        }
                        // Once a download starts, the later button and divider are hidden even for
                        // optional updates, leaving the relabelled install button as the only
                        // control.
                        mTv_exit.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);
                        mTv_queding.setText("后台下载");
                    } else {
                        ToastUtil.show("下载中请稍后...");
                    }
                }

            }
        });
        TextView villagename = (TextView) view.findViewById(R.id.tv_villagename);
        villagename.setText(shortname);
        getWindowManager().getDefaultDisplay();
        // The window is sized to wrap its content, and the changed attributes must be set back
        // before show for them to apply.
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(params); // 设置生效
        dialogexit.show();// 显示对话框
        return dialogexit;
    }
}
