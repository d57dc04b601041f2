/*
 * Changes the account's phone number in two server steps: first request an SMS or voice code for
 * the typed number, then submit the number with that code. onClick starts each request through
 * Futil.xutils, and every reply comes back to the shared mHandler, told apart by msg.what: -1 for
 * the code request, -10000 for the save-token reply and -2 for the change itself. On Next the
 * chain runs getSave_Token, then ValidatePhone once a token arrives. On success the new number is
 * stored in SharedPreUtils and returned to the caller with RESULT_OK.
 */
package com.sellenex.my.personalinformation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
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

public class ChagePhoneActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private Button next;

    private TextView getCode;

    private  EditText et_phone, et_code;
    private String phoneNumber, code;

    private Gson gson;

    private TextView mYuYin;

    /**
     * Countdown used by both code buttons; a new one is made for each request, and the -1 handler
     * ends it early when the server reports state 0.
     */
    TimeCountUtil countUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chagephone_activity);
        init();

        setListener();
        // Next starts enabled, so it can be pressed before any code is typed; the empty-code check
        // in onClick handles that case.
        next.setEnabled(true);
    }

    private void setListener() {
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mYuYin.setOnClickListener(this);

        findViewById(io.rong.callkit.R.id.back).setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After each edit, Next is enabled for a non-empty code and disabled for an empty
                // one.
                if (et_code.getText().toString().length() > 0){
                    next.setEnabled(true);
                }
                if (et_code.getText().toString().length() == 0){

                    next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        context = this;
        next = (Button) findViewById(R.id.next);
        getCode = (TextView) findViewById(R.id.get_code);
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_code = (EditText) findViewById(R.id.login_et_code);
        mYuYin = (TextView)findViewById(R.id.yuyin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case io.rong.callkit.R.id.back:
                //返回
                finish();
                break;
            case R.id.yuyin:
                // 验证手机及网络
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    // Voice path uses the same phone and network checks as get_code, but the
                    // countdown and the request with is_voice "Y" start only after the user
                    // confirms the dialog; cancel sends nothing.
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString();
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000, 1000);
                        // The confirm label sits on the negative button and the cancel label on
                        // the positive button, so the listeners follow the labels, not the button
                        // roles.
                        new AlertDialog.Builder(context)
                                .setTitle("使用语音验证码,请注意接听电话")
                                .setNegativeButton("确定", new AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        countUtil.start();
                                        GetCode("Y");
                                    }
                                })
                                .setPositiveButton("取消", new AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        ToastUtil.show("请检查网络连接");
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }
                break;
            case R.id.get_code:
                // 验证手机及网络
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        // phoneNumber is recorded here, but GetCode reads the phone field again
                        // when it builds its parameters.
                        phoneNumber = et_phone.getText().toString();
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000, 1000);
                        countUtil.start();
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
                if (!StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    Futil.showErrorMessage(context, "请输入正确的手机号！");
                    return;
                } else {
                    // mNewPhone is what gets submitted and stored: the field's trimmed value when Next
                    // is pressed, not phoneNumber from the code request.
                    mNewPhone = et_phone.getText().toString().trim();
                    // Only an empty trimmed value stops here, with a toast asking the user to
                    // verify first.
                    if (!TextUtils.isEmpty(mNewPhone)) {

                    } else {
                        ToastUtil.show("请先验证");
                        return;
                    }
                    // With a non-empty code the token request starts and the progress dialog is
                    // shown until a handler case closes it.
                    if (!StringUtil.isEmpty(code)) {
                        getSave_Token(mHandler);
                        dialog.show();
                    } else {
                        ToastUtil.show("验证码为空");
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void GetCode(String isVoice) {

        // m, f and a pick the SMS edit_phone action; access_token comes from Encrypt, and the user
        // id and session key come from SharedPreUtils. The reply arrives as what -1.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "ml_api");
        params.put("f", "sms");
        params.put("a", "edit_phone");
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg_vercode"));
        params.put("mobile_phone", et_phone.getText().toString());
        params.put("is_voice",isVoice);
        params.put("user_id", SharedPreUtils.getString("member_id",context));
        params.put("session_key", SharedPreUtils.getString("session_key",context));
        Futil.xutils(Command.TextUrl, params, mHandler, -1);

    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            LogG.V("=======msg.obj============");
            LogG.V(msg.obj.toString());
            // Every message is cast to JSONObject, and each case reads its state field from that
            // object.
            JSONObject jsonObject = (JSONObject) msg.obj;

            switch (msg.what) {
                case -1:
                    try {
                        // State 1 only shows a toast; state 0 calls countUtil.onFinish() and shows
                        // the server's return_data text. Any other state does nothing, and JSON
                        // errors are only printed.
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            ToastUtil.show("发送成功！");
                        } else if (state == 0) {
                            countUtil.onFinish();
                            ToastUtil.show(jsonObject.getString("return_data"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -10000: {
                    // State is read as a string: "1" passes return_data.save_token to
                    // ValidatePhone, and "2" requests a token again, which repeats for as long as
                    // the server answers "2". Any other value closes the dialog and shows
                    // return_data. The dialog stays open through the first two cases.
                    String state = jsonObject.optString("state");
                      if(state.equals("1")){
                          String save_token = jsonObject.optJSONObject("return_data").optString("save_token");
                          ValidatePhone(save_token);

                      }else if (state.equals("2")){
                          getSave_Token(mHandler);
                      }else {
                          dialog.dismiss();
                          ToastUtil.show(jsonObject.optString("return_data"));
                      }
                     break;
                }
                case -2:
                    try {
                        // The progress dialog is closed first, whatever the state turns out to be.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            // On state 1 the stored mobile_phone becomes mNewPhone, and the caller
                            // receives the same value under "phone".
                            SharedPreUtils.putString("mobile_phone",mNewPhone,context);
                            Intent intent = new Intent();
                            intent.putExtra("phone",mNewPhone);
                            setResult(RESULT_OK,intent);
                            finish();
                        } else if (state == 0) {
                            ToastUtil.show(jsonObject.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };



    private String mNewPhone;

    /**
     * Sends the change with the token, type "2", mNewPhone and the code read from et_code at this
     * moment, so edits made while the token request was pending are included. The reply arrives as
     * what -2.
     */
    private void ValidatePhone(String token) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "ml_api");
        params.put("f", "user");
        params.put("a", "edit_phone");
        params.put("app_id", "YOUR_APP_ID");
        params.put("app_secret", "YOUR_APP_SECRET");
        params.put("access_token", Encrypt.getString("ml_api", "sms", "getreg"));
        params.put("save_token",token);
        params.put("type","2");
        params.put("phone",mNewPhone);
        params.put("phone_pin",et_code.getText().toString());
        Futil.xutils(Command.TextUrl, params, mHandler, -2);

    }
}
