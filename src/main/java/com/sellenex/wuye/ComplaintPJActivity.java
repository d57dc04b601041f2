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

/**
 * Collects a quality rating, a satisfaction rating and text for feedback_id. Submitting first
 * requests a save token, then sends the comment with it. RESULT_OK is returned on success.
 */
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
        // The dialog is created before the handler, which dismisses it.
        mMyDialog = DialogUtils.GetDialog(mContext);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The token reply: with state "1" its save_token goes straight into the submit
                    // request, and the dialog stays up until that answer. Any other state ends the
                    // wait.
                    case -10000:
                        try {
                            JSONObject o = (JSONObject) msg.obj;
                            String string1 = o.getString("state");
                            if (string1.equals("1")) {
                                String messagecart = o.getJSONObject("return_data").getString("save_token");
                                xutils(messagecart);
                            } else {
                                ToastUtil.show("请稍后再试");
                                mMyDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // -238 is the tag used by xutils for the submit request.
                    case -238:
                        mMyDialog.dismiss();
                        JSONObject o = (JSONObject) msg.obj;
                        if (o.optString("state").equals("1")) {
                            ToastUtil.show(o.optString("return_data"));
                            // ComplaintActivity waits for exactly RESULT_OK on request 100.
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else if (o.optString("state").equals("0")) {
                            String string = o.optString("return_data");
                            if (!TextUtils.isEmpty(string)) {
                                ToastUtil.show(string);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        setContentView(R.layout.activity_complaint_pj);
        mContent = (EditText) findViewById(R.id.content);
        TextView title = (TextView) findViewById(R.id.title);
        String title1 = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        title.setText(title1);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView subMit = (TextView) findViewById(R.id.text_right);
        subMit.setText("提交");
        subMit.setOnClickListener(this);
        mSD = (MyRadioGroup) findViewById(R.id.rg_sd);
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
                    // Nothing is submitted here. The submit happens only after the token reply
                    // reaches mHandler.
                    Futil.getSave_Token(mHandler, mContext);
                    mMyDialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }

                break;
        }
    }

    /**
     * Builds the submit request. Ratings are sent as text labels under subd[...] keys.
     */
    private void xutils(String messagecart) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "feedback", "submit_feedback_comment");
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("save_token", messagecart);
            map.put("subd[feedback_id]", mFeedback_id);
            int checkedRadioButtonId = mZL.getCheckedRadioButtonId();
            // Quality falls back to 优秀 when no button, or an unlisted one, is checked.
            String s = "优秀";
            switch (checkedRadioButtonId) {
                case R.id.buhege:
                    s = "不合格";
                    break;
                case R.id.lianghao:
                    s = "良好";
                    break;
                case R.id.youxiu:
                    s = "优秀";
                    break;
                case R.id.zl_yiban:
                    s = "一般";
                    break;
            }
            map.put("subd[service_quality]", s);
            // Satisfaction falls back to 非常满意 in the same way. The jibenmanyi button maps to 满意.
            String s1="非常满意";
            int checkedRadioButtonId1 = mMY.getCheckedRadioButtonId();
            switch (checkedRadioButtonId1) {
                case R.id.bumanyi:
                    s1="不满意";
                    break;
                case R.id.jibenmanyi:
                    s1="满意";
                    break;
                case R.id.manyi:
                    s1="非常满意";
                    break;
            }
            map.put("subd[satisfied]", s1);
            // The text may be empty. It is sent as typed.
            map.put("subd[contents]", mContent.getText().toString());
            Futil.xutils(Command.TextUrl, map, mHandler, -238);
        } else {
            ToastUtil.show("请检查网络");
            mMyDialog.dismiss();
        }
    }

}
