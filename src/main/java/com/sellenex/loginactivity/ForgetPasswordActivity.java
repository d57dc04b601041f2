/*
 * Runs the forgotten-password flow. The user enters a phone number and asks for an SMS or voice
 * code, then types the code, and the phone number and code are sent to the server for checking.
 * Each request goes through Futil.xutils with mHandler and a message code: -3 for a code request
 * and -4 for verification. Every server reply therefore comes back through handleMessage. A
 * code-request reply with state 3 carries upgrade info, which is saved in SharedPreUtils and shown
 * by upDate. Starting DownAPKService from that dialog passes a Messenger on mHandler, so download
 * progress returns as message 999.
 */
package com.sellenex.loginactivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.TimeCountUtil;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 * 
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_getCode;
	private Button bt_next;
	/**
	 * Verification code read from the input at the moment Next is pressed; ValidatePhone sends it.
	 */
	private String code;
	private ImageView back;// 返回
	private TextView tv_getCode;
	/**
	 * Replaced on every code-request click, counting down 60000 ms in 1000 ms ticks over both
	 * request buttons; handleMessage calls onFinish on failed and upgrade replies.
	 */
	private TimeCountUtil mCountUtil;
	private Dialog mDialogexit;
	private TextView mTv_exit;
	private TextView mTv_queding;
	private WaterWaveProgress mProgress;
	private LinearLayout mNeiRong;
	private View mDivider;
	private TextView mXinXi;
	/**
	 * Set only after the typed number passes checkPhoneNum and the network check, so Next refuses
	 * to continue until a code has been requested.
	 */
	private String phoneNumer;
	private TextView mYunYin;
	/**
	 * Spinner shown while verification runs; built in initDialog and dismissed by -4 replies and
	 * by upgrade replies.
	 */
	private ProgressDialog dialog;
	private TextView mTitle;
	private DialogPermission dialogPermission;

	/**
	 * Handler built with no looper argument, so it binds to the thread creating the activity. It
	 * dispatches on msg.what: 998 closes the upgrade dialog, -3 and -4 are server replies, and 999
	 * is download progress.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 998:
				if (mDialogexit.isShowing() && mDialogexit != null) {
					mDialogexit.dismiss();
				}

				break;
			case -3:// 获取验证码
				try {
					int state = obj.getInt("state");
					switch (state) {
					case 3:// 是否需要更新
						// An upgrade reply also ends the countdown and closes the spinner before
						// the upgrade dialog replaces them.
						mCountUtil.onFinish();
						dialog.dismiss();
						JSONObject version_info = obj
								.getJSONObject("upgrade_info");
						String update_content = version_info
								.getString("update_content");
						// Both values are stored because upDate reads is_force and update_content
						// back from SharedPreUtils rather than taking them as arguments.
						SharedPreUtils.putString("is_force",
								version_info.getString("is_force"),
								getApplicationContext());
						SharedPreUtils.putString("update_content",
								update_content, getApplicationContext());

						// A fresh Dialog replaces mDialogexit on each upgrade reply, so message
						// 998 only dismisses the most recent one.
						mDialogexit = new Dialog(
								ForgetPasswordActivity.this,
								R.style.circularDialog);
						// While the download service is already running, the upgrade prompt is
						// shown with a note that the update is under way.
						boolean serviceRunning = Futil.isServiceRunning();
						if (!serviceRunning) {
							upDate(mDialogexit, version_info.getString("info"),
									version_info.getString("url"));
						} else if (mDialogexit != null) {
							upDate(mDialogexit, version_info.getString("info"),
									version_info.getString("url"));
							ToastUtil.show("应用更新中请稍后...");
						}

						break;

					case 1:
						ToastUtil.show("发送成功！");
						break;
					case 0:
						ToastUtil.show("发送失败！");
						// Ending the countdown on failure lets the user request a code again
						// straight away.
						mCountUtil.onFinish();
						break;
					default:
						ToastUtil.show("发送失败！");
						mCountUtil.onFinish();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -4:// 验证手机
				try {
					int state = obj.getInt("state");
					switch (state) {
					case 1:
						dialog.dismiss();
						ToastUtil.show("验证成功");
						// 获取结果
						String return_data = obj.getString("return_data");
						JSONObject returnDataObject = new JSONObject(return_data);

						Intent intent = new Intent(
								ForgetPasswordActivity.this,
								ForgetPassword2Activity.class);
						intent.putExtra("mobile_phone",
								returnDataObject.getString("mobile_phone"));
						intent.putExtra("save_token",
								returnDataObject.getString("save_token"));
						startActivity(intent);
						finish();
						break;
					case 0:
						// Only state 0 closes the spinner here; any other state leaves it up until
						// the user cancels it with back.
						dialog.dismiss();
						ToastUtil.show("发送失败！");
						break;

					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 999:
				// Float division turns bytes into a percentage: for example, arg1 300 and arg2
				// 1200 give 0.25 × 100 = 25.
				float cursize = msg.arg1;
				float maxsize = msg.arg2;
				int num = (int) (cursize / maxsize * 100);
				// mProgress is set only once upDate has run, so progress arriving before that is
				// ignored.
				if (mProgress != null) {
					mProgress.setProgress(num);
					Log.d("lallala", num + "-----------" + cursize
							+ "----------" + maxsize);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		init();
		setListener();
		initDialog();
	}

	private void setListener() {
		back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_getCode.setOnClickListener(this);
		mYunYin.setOnClickListener(this);

		// 输入验证码后点亮下一步按钮
		et_getCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Next is enabled exactly while the code field holds at least one character.
				if (et_getCode.getText().toString().length() > 0) {
					bt_next.setEnabled(true);
				}
				if (et_getCode.getText().toString().length() == 0) {
					bt_next.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 初始化控件
	 * */
	private void init() {
		mTitle = (TextView) findViewById(R.id.title);
		// An optional title extra overrides the layout's title; an empty or absent extra keeps it.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
		back = (ImageView) findViewById(R.id.back);
		et_phone = (EditText) findViewById(R.id.ForgetPasswordActivity_phone);
		et_getCode = (EditText) findViewById(R.id.ForgetPasswordActivity_code);
		bt_next = (Button) findViewById(R.id.next);
		tv_getCode = (TextView) findViewById(R.id.ForgetPasswordActivity_getCode);
		mYunYin = (TextView) findViewById(R.id.yuyin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:// 下一步
			// Checks run in order: code first, then phoneNumer. The request is sent before the
			// spinner appears, and its reply arrives later through mHandler as -4.
			code = et_getCode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show("验证码不能为空");
				return;
			}
			if (TextUtils.isEmpty(phoneNumer)) {
				ToastUtil.show("手机号不能为空");
				return;
			}
			ValidatePhone();// 发送手机号码用于验证
			dialog.show();
			break;
		case R.id.yuyin:
			// Built before the number is validated, so a rejected number still replaces mCountUtil
			// but never starts it.
			mCountUtil = new TimeCountUtil(ForgetPasswordActivity.this,
					mYunYin, tv_getCode, 60000L, 1000L);
			String phone = et_phone.getText().toString();
			boolean checkphone = StringUtil.checkPhoneNum(phone);
			if (!checkphone) {
				ToastUtil.show("请输入正确的手机号码");
				return;
			}
			boolean connected = Futil.isNetworkConnected();
			if (!connected) {
				ToastUtil.show("请检查网络连接");
				return;
			}
			phoneNumer = et_phone.getText().toString();

			// 语音验证码弹出注意向
			new AlertDialog.Builder(this).setTitle("使用语音验证码,请注意接听电话")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							GetCode("Y");
							mCountUtil.start();
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();

			break;
		case R.id.ForgetPasswordActivity_getCode:// 获取验证码
			mCountUtil = new TimeCountUtil(ForgetPasswordActivity.this,
					mYunYin, tv_getCode, 60000L, 1000L);
			String num = et_phone.getText().toString();
			boolean checkPhoneNum = StringUtil.checkPhoneNum(num);
			if (!checkPhoneNum) {
				ToastUtil.show("请输入正确的手机号码");
				return;
			}
			boolean isNetworkConnected = Futil.isNetworkConnected();
			if (!isNetworkConnected) {
				ToastUtil.show("请检查网络连接");
				return;
			}
			phoneNumer = et_phone.getText().toString();
			// "N" asks for an SMS code, as opposed to "Y" for a voice call.
			GetCode("N");
			mCountUtil.start();
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取验证码接口访问
	 * */
	private void GetCode(String res) {
		// m, f and a route the API call, and access_token is derived by Encrypt.getString from
		// those same three values, so they must change together; the reply reaches mHandler as -3.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "ml_api");
		params.put("f", "sms");
		params.put("a", "getpwd_sms");
		params.put("app_id", "YOUR_APP_ID");
		params.put("app_secret", "YOUR_APP_SECRET");
		String string = Encrypt.getString("ml_api", "sms", "getpwd_sms");
		params.put("access_token", string);
		params.put("mobile_phone", phoneNumer);
		params.put("is_voice", res);// 语音验证码
		params.toString();
		Futil.xutils(Command.TextUrl, params, mHandler, -3);
	}

	// 发送手机号码用于验证
	private void ValidatePhone() {
		// Same request scheme with action getpwd_veri, sending phoneNumer and code; the reply
		// reaches mHandler as -4.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "ml_api");
		params.put("f", "sms");
		params.put("a", "getpwd_veri");
		params.put("app_id", "YOUR_APP_ID");
		params.put("app_secret", "YOUR_APP_SECRET");
		String string = Encrypt.getString("ml_api", "sms", "getpwd_veri");
		params.put("access_token", string);
		params.put("mobile_phone", phoneNumer);
		params.put("veri_code", code);
		Futil.xutils(Command.TextUrl, params, mHandler, -4);

	}

	// 加圈dialog
	public void initDialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back can cancel the spinner, but a touch outside cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		String dialoginfo = "正在验证手机号，请稍候！";
		dialog.setMessage(dialoginfo);
	}

	// 下载apk
	public Dialog upDate(final Dialog dialogexit, final String villageinfo,
			final String url) {
		// Back and outside touches are both disabled, so the upgrade dialog closes only through
		// its buttons or message 998.
		dialogexit.setCanceledOnTouchOutside(false);
		dialogexit.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_tongyong2, null);
		// ARGB value with alpha 0x99, giving a translucent grey behind the dialog content.
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);
		WindowManager.LayoutParams layoutParams = dialogexit.getWindow().getAttributes();
		mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
		mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		mProgress = (WaterWaveProgress) view
				.findViewById(R.id.waterWaveProgress1);
		mDivider = view.findViewById(R.id.xian);
		// The dialog always opens in prompt mode: progress hidden and content shown. Both branches
		// fill the text from update_content.
		if (mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.GONE);
		}
		mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
		mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
		if (mNeiRong.getVisibility() == View.GONE) {
			mNeiRong.setVisibility(View.VISIBLE);
			String xinxi = SharedPreUtils.getString("update_content",
					getApplicationContext());
			mXinXi.setText(xinxi);
		} else {
			String xinxi = SharedPreUtils.getString("update_content",
					getApplicationContext());
			mXinXi.setText(xinxi);
		}

		mTv_exit.setText("以后再说");
		mTv_queding.setText("立即安装");

		String is_force = SharedPreUtils.getString("is_force",
				getApplicationContext());
		// A forced update ("Y") hides the later button and its divider, leaving only the install
		// button.
		if (is_force.equals("Y")) {
			mTv_exit.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
		} else {
			mTv_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogexit.dismiss();
				}
			});
		}
		mTv_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// While the later button is hidden, because of a forced update or a download
				// already started here, a tap only hides the dialog. Otherwise the tap starts
				// DownAPKService with the Messenger and URL, then switches to progress mode and
				// hides the later button, so the next tap takes the hide branch.
				if (mTv_exit.getVisibility() == View.GONE) {
					dialogexit.hide();
				} else {
					boolean isRuning = Futil.isServiceRunning();
					if (!isRuning) {
						Intent intent = new Intent(ForgetPasswordActivity.this.getApplicationContext(),
								DownAPKService.class);
						intent.putExtra("messenger", new Messenger(mHandler));
						intent.putExtra("apk_url", url);
						startService(intent);
						if (mProgress.getVisibility() == View.GONE) {
							mProgress.setVisibility(View.VISIBLE);
							mProgress.animateWave();
						}
						if (mNeiRong.getVisibility() == View.VISIBLE) {
							mNeiRong.setVisibility(View.GONE);
						}
						mTv_exit.setVisibility(View.GONE);
						mDivider.setVisibility(View.GONE);
						mTv_queding.setText("后台下载");
					} else {
						ToastUtil.show("下载中请稍后...");
					}
				}

			}
		});
		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText(villageinfo);
		getWindowManager().getDefaultDisplay();
		// Both dimensions wrap the content; the constant has the same value as
		// ViewGroup.LayoutParams.WRAP_CONTENT.
		layoutParams.width = android.app.ActionBar.LayoutParams.WRAP_CONTENT;
		layoutParams.height = android.app.ActionBar.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(layoutParams);
		dialogexit.show();
		return dialogexit;
	}

}
