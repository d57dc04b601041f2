/*
 * Rating form for one feedback record, with three radio groups and a text box. Submit first asks
 * Futil.getSave_Token for a token, whose reply arrives tagged -10000. submitComment then sends the
 * rating tagged -238, and on success the screen sets RESULT_OK and closes, which ComplaintActivity
 * acts on. The loading dialog shown on tap is dismissed on a -238 reply, on an unsuccessful token
 * reply or when the device is offline at submit time. Only the mZL and mMY choices and the text
 * are sent.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.MyRadioGroup;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintPJActivity extends AppCompatActivity implements View.OnClickListener {


    private MyRadioGroup mSD;
    private MyRadioGroup mZL;
    private MyRadioGroup mMY;
    private EditText mContent;
    private String mFeedback_id;
    private Context mContext;
    private Handler mHandler;
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The dialog is created before the Handler and the views, because both reply branches
        // dismiss it.
        mMyDialog = DialogUtils.GetDialog(mContext);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Token reply: getString is used, so a missing key throws JSONException, which
                    // is only logged.
                    case -10000:
                        try {
                            JSONObject reply = (JSONObject) msg.obj;
                            String state = reply.getString("state");
                            if (state.equals("1")) {
                                String saveToken = reply.getJSONObject("return_data").getString("save_token");
                                submitComment(saveToken);
                            } else {
                                ToastUtil.show("请稍后再试");
                                mMyDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // -238 is the tag used by submitComment for the submit request.
                    case -238:
                        mMyDialog.dismiss();
                        JSONObject reply = (JSONObject) msg.obj;
                        // On state "1" the server's "return_data" text is shown, the result is set
                        // to OK and the screen closes.
                        if (reply.optString("state").equals("1")) {
                            ToastUtil.show(reply.optString("return_data"));
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else if (reply.optString("state").equals("0")) {
                            // On state "0" the server's message is shown only when it is
                            // non-empty.
                            String message = reply.optString("return_data");
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // The layout is set here, before any findViewById call below.
        setContentView(R.layout.activity_complaint_pj);
        mContent = (EditText) findViewById(R.id.content);
        TextView title = (TextView) findViewById(R.id.title);
        String titleText = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        title.setText(titleText);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView submit = (TextView) findViewById(R.id.text_right);
        submit.setText("提交");
        submit.setOnClickListener(this);
        mSD = (MyRadioGroup) findViewById(R.id.rg_sd);
        // The listeners do nothing; the checked ids are read only when submitComment runs.
        mSD.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            }
        });
        mZL = (MyRadioGroup) findViewById(R.id.rg_zl);
        mZL.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            }
        });

        mMY = (MyRadioGroup) findViewById(R.id.rg_my);
        mMY.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right:
                if (Futil.isNetworkConnected()) {
                    // The dialog stays open across both requests, the token request and then the
                    // submit request.
                    Futil.getSave_Token(mHandler, mContext);
                    mMyDialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }

                break;
        }
    }

    /**
     * Builds the submit request from the token, the feedback id, the two mapped choices and the
     * text. Keys use the "subd[...]" form.
     */
    private void submitComment(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "feedback", "submit_feedback_comment");
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("save_token", saveToken);
            map.put("subd[feedback_id]", mFeedback_id);
            int checkedRadioButtonId = mZL.getCheckedRadioButtonId();
            // When nothing is checked or the id is not listed, quality stays "优秀".
            String quality = "优秀";
            switch (checkedRadioButtonId) {
                case R.id.buhege:
                    quality = "不合格";
                    break;
                case R.id.lianghao:
                    quality = "良好";
                    break;
                case R.id.youxiu:
                    quality = "优秀";
                    break;
                case R.id.zl_yiban:
                    quality = "一般";
                    break;
            }
            map.put("subd[service_quality]", quality);
            // The default "非常满意" also covers no selection; the jibenmanyi button maps to "满意".
            String satisfaction="非常满意";
            switch (mMY.getCheckedRadioButtonId()) {
                case R.id.bumanyi:
                    satisfaction="不满意";
                    break;
                case R.id.jibenmanyi:
                    satisfaction="满意";
                    break;
                case R.id.manyi:
                    satisfaction="非常满意";
                    break;
            }
            map.put("subd[satisfied]", satisfaction);
            map.put("subd[contents]", mContent.getText().toString());
            Futil.xutils(Command.TextUrl, map, mHandler, -238);
        } else {
            ToastUtil.show("请检查网络");
            // Offline, the dialog opened on the Submit tap is closed here, since no reply will
            // come.
            mMyDialog.dismiss();
        }
    }

}
