/*
 * Lets the user switch three notification settings on a server: receiving notices (img1), sound
 * (img2) and do-not-disturb (img3). onCreate calls loadSettings, which asks for the current
 * values. Each click flips one value and its icon locally, then saveSettings posts all three. Both
 * replies arrive as what -127 through one handler branch, which sets the three Y/N fields and
 * icons from return_data and dismisses the dialog.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReminder extends BaseActivity implements OnClickListener {

	private ImageView back;// 返回键
	private ImageView img1; // 接收消息通知
	private ImageView img2;// 语音播放
	private ImageView img3;// 免打扰
	private Activity context;
	boolean isChanged = false;
	/**
	 * These stay null until the first -127 reply with state "1". A switch clicked before that is
	 * turned off, and the other two are sent as null.
	 */
	private String is_receive_notice,is_sound,is_nvh;

	/**
	 * Both the view and set replies land here, so a set reply is read for the same three keys and
	 * redraws all three icons.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == -127) {
				JSONObject jo = (JSONObject) msg.obj;
				try {
					if (jo.getString("state").equals("1")) {
						JSONObject jObject = jo.getJSONObject("return_data");
						// ico41h marks "Y" and ico41 marks "N", the same pairing onClick uses.
						if (jObject.getString("is_receive_notice").equals("Y")) {
							is_receive_notice="Y";
							img1.setImageDrawable(getResources().getDrawable(
									R.drawable.ico41h));
						} else {
							is_receive_notice="N";
							img1.setImageDrawable(getResources().getDrawable(
									R.drawable.ico41));

						}
						if(jObject.getString("is_nvh").equals("Y")){
							is_nvh="Y";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}else{
							is_nvh="N";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						if(jObject.getString("is_sound").equals("Y")){
							is_sound="Y";
							img2.setImageDrawable(getResources().getDrawable(
									R.drawable.ico41h));
						} else{
							is_sound="N";
							img2.setImageDrawable(getResources().getDrawable(
									R.drawable.ico41));
						}
					}else {
                        Futil.showErrorMessage(context, "设置失败！");
					}
					// Dismissal happens for either state, but only when parsing did not throw.
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_message_reminder);
		context = this;
		initView();
		initListerner();
		loadSettings();
		dialog.show();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.img1:
			if (v == img1) {
				// The switch and its icon flip before the server answers; saveSettings then sends all
				// three current values, not only this one.
				if ("N".equals(is_receive_notice)) {
					is_receive_notice="Y";
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
				}
				else {
					is_receive_notice="N";
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}

				isChanged = !isChanged;
				saveSettings();
			}
			break;
		case R.id.img2:
			if (v == img2) {
				if ("N".equals(is_sound)) {
					is_sound="Y";
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
				}
				else {
					is_sound="N";
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				isChanged = !isChanged;
				saveSettings();
			}
			break;
		case R.id.img3:
			if (v == img3) {
				if ("N".equals(is_nvh)) {
					is_nvh="Y";
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
				}
				else {
					is_nvh="N";
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				isChanged = !isChanged;
				saveSettings();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求：查询消息提醒设置
	 */

	public void loadSettings() {
		// Without a network only a toast appears and no request is made.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> params = new HashMap<String, String>();
			Encrypt.setMap(params, "ml_api", "user", "notice");
			// "view" asks for the stored values; saveSettings uses "set" with the same endpoint
			// and reply code.
			params.put("notice[type]", "view");
			params.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			params.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			Futil.xutils(Command.TextUrl, params, handler, -127);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 网络请求：提交消息提醒设置
	 */
	public void saveSettings() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> params = new HashMap<String, String>();
			Encrypt.setMap(params, "ml_api", "user", "notice");
			params.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			params.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			params.put("notice[type]", "set");
			params.put("notice[is_receive_notice]", is_receive_notice);
			params.put("notice[is_nvh]",is_nvh);
			params.put("notice[is_sound]",is_sound);
			Log.d("TAG",params.toString());
			Futil.xutils(Command.TextUrl, params, handler, -127);
			// Each click sends a full request. With rapid clicks, the last reply handled decides
			// the icons.
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}

}
