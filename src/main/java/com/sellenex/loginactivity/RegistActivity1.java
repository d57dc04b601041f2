/*
 * Runs the app's login screen, which offers phone-and-password login, QQ and WeChat third-party
 * login, and an entry to face login. Each network reply and each download-service message arrives
 * in one Handler, keyed by msg.what: -33 for password login, 0 for third-party login, -10000 for
 * the save token, -157 for the friend list, and 999/998 for download progress and closing. A
 * successful login saves the user profile to preferences and the communities and addresses through
 * the DAOs, connects the chat client, broadcasts the login, and opens HomeActivity in a cleared
 * task. A state "3" reply builds an upgrade dialog whose install button starts DownAPKService with
 * a Messenger that wraps the same handler. Remembered credentials live in a SharePreferenceUtil
 * file named "pwd", which is written on login and read back on every resume.
 */
package com.sellenex.loginactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.facelogin.BandPhoneFaceActivity;
import com.sellenex.jpushutils.JPushHelper;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.ShareConfig;
import com.sellenex.util.SharePreferenceUtil;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//登陆
public class RegistActivity1 extends Activity implements View.OnClickListener {
	/**
	 * QQ SDK instance created in onCreate; login() checks its session, and BaseUiListener stores
	 * the openid and access token in it before user info is requested.
	 */
	private Tencent mTencent;
	/**
	 * The same id is used both to create the WeChat API object and to register the app in
	 * onCreate.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信登录id
	private Button next_button;
	private ImageView imageView1, imageView2;
	private EditText userId_EditText, password_EditText;
	private TextView forgetPassword_textView, now_login, now_login1;
	/**
	 * The activity itself, used as the Context for preferences, dialogs and intents across all
	 * methods.
	 */
	private Context context = this;
	private String phoneNumber, passWord;
	private CheckBox Remember_passWord;
	private IWXAPI api;
	Address_Dao ADao;
	CommunitDao MDao;
	/**
	 * Holds the QQ openid from BaseUiListener, or the WeChat code from onNewIntent; thirdLogin
	 * sends it as user[onekeyid], and a 404 reply passes it on to BangPhoneActivity.
	 */
	private String openid;
	/**
	 * Clear buttons for the two fields; the text watchers show each one only while its field has
	 * text.
	 */
	private View mPwdImg, mUserImg;
	/**
	 * Replaced on every login() call; onActivityResult hands it to the Tencent SDK, so it is null
	 * until a QQ login has been started.
	 */
	BaseUiListener listener;
	/**
	 * QQ开放平台的用户资料
	 */
	private UserInfo userInfo;
	/**
	 * Built after a successful QQ authorization to fetch the nickname and avatar that thirdLogin
	 * sends.
	 */
	private IUiListener userInfoListener;
	/**
	 * Camera rationale dialog, built on the first face-login click and reused after that.
	 */
	private AlertDialog mAlertDialog;
	private RelativeLayout qq, wx, brush;
	/**
	 * Shared progress/status dialog used by every login path; shown while a request runs, and
	 * dismissed on pause, on resume, after success, or 1000 ms after an error text is shown.
	 */
	MyDialog dialog;
	/**
	 * This field and the upgrade-dialog views below it are reassigned on each upDate call; the 999
	 * branch of handler touches mProgress only once it is non-null.
	 */
	private TextView mTv_exit;
	private TextView mTv_queding;
	private WaterWaveProgress mProgress;
	private View mDivider;
	private LinearLayout mNeiRong;
	private TextView mXinXi;
	/**
	 * Upgrade dialog, created fresh for each state "3" reply and dismissed by message 998.
	 */
	private Dialog mDialogexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		// 这里第一个参数要用appID，第二个参数指的是Context，这里建议用ApplicaionContext。
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
		// init() must run before setListener() and before onResume, because both use the views and
		// the spu it creates.
		init();
		// 并且清空里面的内容
		SharedPreUtils.putString("appzhu49", "", context);
		// Each key is overwritten with an empty string on every launch of this screen, not only
		// after a logout.
		SharedPreUtils.putString("appzhu56", "", context);
		SharedPreUtils.putString("appzhu139", "", context);
		SharedPreUtils.putString("linli80", "", context);
		SharedPreUtils.putString("linli81", "", context);
		SharedPreUtils.putString("linli164", "", context);
		SharedPreUtils.putString("shangcheng74", "", context);
		// A static field, so the reset is seen by every other screen in the process that reads it.
		ShareConfig.mCommunityId = "";

		setListener();
		// Asked once when the screen opens: the system prompt pauses and resumes this activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {/// 6.0才用动态权限(23)
			// Only on API 23 and later, where runtime permissions exist; older systems grant them
			// at install.
			getPermissions();
		}

	}

	/**
	 * Connects the chat client with the token that Sava_user_info stored as "chat_pwd", so it must
	 * run after Sava_user_info; the handler keeps that order, and each callback only writes a log
	 * line.
	 */
	private void yunlogin() {

		RongIM.connect(SharedPreUtils.getString("chat_pwd", context), new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				Log.e("Tag", "reToken Incorrect");
			}

			@Override
			public void onSuccess(String userId) {

				Log.e("Tag", "reToken Incorrect");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				Log.e("Tag", "reToken Incorrect");

			}
		});

	}

	/**
	 * Routes clicks to onClick by view id, and adds watchers that keep the clear icons and the
	 * next button in step with the fields.
	 */
	private void setListener() {
		password_EditText.setOnClickListener(this);
		userId_EditText.setOnClickListener(this);
		userId_EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This watcher only toggles the phone clear icon; the enabled state of next_button
				// is set in the password watcher below.
				boolean hasText = userId_EditText.getText().toString().length() > 0;
				if (hasText) {
					mUserImg.setVisibility(View.VISIBLE);
				} else {
					mUserImg.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		forgetPassword_textView.setOnClickListener(this);
		now_login.setOnClickListener(this);
		qq.setOnClickListener(this);
		wx.setOnClickListener(this);
		brush.setOnClickListener(this);
		next_button.setOnClickListener(this);
		password_EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables the button when both fields have text, for example phone "1" and
				// password "a". An empty password disables it. An empty phone with a non-empty
				// password changes neither, so the button keeps its last state.
				if (userId_EditText.getText().toString().length() > 0
						&& password_EditText.getText().toString().length() > 0) {
					next_button.setEnabled(true);
				}
				if (password_EditText.getText().toString().length() == 0) {
					next_button.setEnabled(false);
					mPwdImg.setVisibility(View.GONE);
				} else {
					mPwdImg.setVisibility(View.VISIBLE);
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

	// 初始化控件和实例
	private void init() {
		// Created first, because the checkbox listener and onResume read and write the "phone" and
		// "passWord" keys through it.
		spu = new SharePreferenceUtil(this, "pwd");
		next_button = (Button) findViewById(R.id.next_button);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		userId_EditText = (EditText) findViewById(R.id.userId_EditText);
		password_EditText = (EditText) findViewById(R.id.password_EditText);
		mPwdImg = findViewById(R.id.pwd_img);
		// Emptying the field fires the password watcher, which then hides this icon and disables
		// next_button.
		mPwdImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				password_EditText.setText("");
			}
		});
		mUserImg = findViewById(R.id.user_img);
		mUserImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userId_EditText.setText("");
			}
		});
		forgetPassword_textView = (TextView) findViewById(R.id.forgetPassword_textView);
		now_login = (TextView) findViewById(R.id.now_login);
		Remember_passWord = (CheckBox) findViewById(R.id.regist_checkBox);
		// Unchecking erases the stored phone and password at once, without waiting for the next
		// login click.
		Remember_passWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					spu.setString("phone", "");
					spu.setString("passWord", "");
				}
			}
		});
		// Kept in no field; its click opens LoginActivity in the same way as now_login.
		findViewById(R.id.now_login1).setOnClickListener(this);

		qq = (RelativeLayout) findViewById(R.id.qq);
		wx = (RelativeLayout) findViewById(R.id.wx);
		brush = (RelativeLayout) findViewById(R.id.brush);

		// The dialog closes on back but not on a touch outside it, so a running login can't be
		// dismissed by an accidental tap.
		dialog = DialogUtils.GetDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	@Override
	protected void onPause() {
		// 如果用户在这个activity正在做登陆的操作时按home键，然后从新点开这个activity时，要关闭dialog
		dialog.dismiss();
		super.onPause();
	}

	/**
	 * Flag 1 shows imageView1 and flag 2 shows imageView2; any other value changes neither view.
	 * The field clicks always pass 2.
	 */
	public void visibleImageView(int flag) {
		if (flag == 1) {
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.GONE);
		} else if (flag == 2) {
			imageView1.setVisibility(View.GONE);
			imageView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * android 6.0 以上需要动态申请权限
	 */
	String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, };
	/**
	 * 需要申请的权限
	 */
	List<String> mPermissionList = new ArrayList<>();

	/**
	 * 权限请求的code
	 */
	private static final int MY_PERMISSIONS_REQUEST_CODE = 10000;
	private final int BASIC_PERMISSION_REQUEST_CODE = 110;

	/**
	 * 申请权限
	 */
	private void getPermissions() {
		// Cleared first so that repeated calls do not add the same permission twice.
		mPermissionList.clear();
		// 判断哪些权限未授予
		for (int i = 0; i < permissions.length; i++) {
			// Collects every entry of the permissions array that is not yet granted; an empty list
			// means everything was granted earlier.
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}

		/**
		 * 判断是否为空
		 */
		if (mPermissionList.size() > 0) {
			//// 请求权限方法
			ActivityCompat.requestPermissions(RegistActivity1.this, permissions, MY_PERMISSIONS_REQUEST_CODE);
		} else {//// 已经有权限
			// Reached only when every listed permission is already granted, so no system prompt
			// appears.
			Log.e("getPermissions() >>>", "已经授权");
		}
	}

	@Override
	protected void onResume() {
		// Marks the WeChat flag each time this screen returns to the front, in the same way as the
		// wx click.
		SharedPreUtils.putString("weixin", "true", getApplicationContext());
		Log.d("this is pause", "执行了");
		dialog.dismiss();

		String savedPhone = spu.getString("phone", "");
		String savedPassword = spu.getString("passWord", "");
		// Fills the fields only when both values are stored. Setting the text fires the watchers,
		// which shows the clear icons and enables next_button. If only the phone is stored, for
		// example, the box is unchecked, and its listener then erases both keys.
		if (!TextUtils.isEmpty(savedPhone) && !TextUtils.isEmpty(savedPassword)) {
			userId_EditText.setText(savedPhone);
			password_EditText.setText(savedPassword);
			Remember_passWord.setChecked(true);
		} else {
			Remember_passWord.setChecked(false);
		}

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen directly; the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			LogG.V("==================");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Matched in onRequestPermissionsResult to tell the face-login camera request apart from the
	 * launch-time request (10000).
	 */
	private static final int REQUEST_PERMISSION_CAMERA_CODE = 101;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_button:// 下一步
			// The phone must pass StringUtil.checkPhoneNum and the password must be non-empty;
			// otherwise a toast is shown and nothing is saved or sent.
			phoneNumber = userId_EditText.getText().toString();
			passWord = password_EditText.getText().toString();
			if (StringUtil.checkPhoneNum(phoneNumber)) {
				if (!TextUtils.isEmpty(passWord)) {
					// 如果勾选记住密码的话 则点击登陆时保存密码和用户名，否则就保存空字符串
					if (Remember_passWord.isChecked()) {
						spu.setString("phone", phoneNumber);
						spu.setString("passWord", passWord);
					} else {
						spu.setString("phone", "");
						spu.setString("passWord", "");
					}
					// Sends the request, then puts the shared dialog into progress mode (progress
					// visible, icon hidden); the -33 branch of handler later dismisses it or turns
					// it into an error message.
					login(phoneNumber, passWord);
					dialog.setDText("正在登录，请稍候...");
					dialog.setPVisibility(View.VISIBLE);
					dialog.setIVisibility(View.INVISIBLE);
					dialog.show();
				} else {
					ToastUtil.show("请输入密码");
				}
			} else {
				ToastUtil.show("请输入正确的手机号码");
			}

			break;
		case R.id.forgetPassword_textView:// 忘记密码
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			intent.putExtra("title", "找回密码");
			startActivity(intent);
			break;
		case R.id.now_login:// 立即注册
			startActivity(new Intent(this, LoginActivity.class));
			break;
		// Clicking either field shows imageView2 through visibleImageView(2).
		case R.id.password_EditText:
			visibleImageView(2);
			break;
		case R.id.userId_EditText:
			visibleImageView(2);
			break;

		case R.id.qq:
			// Shows the dialog first; login() starts the QQ flow only when the SDK session is not
			// already valid.
			dialog.show();
			login();
			break;
		case R.id.wx:
			// Sets the WeChat flag before regToWx, which may return early with a toast if WeChat
			// is missing or outdated.
			SharedPreUtils.putString("weixin", "true", getApplicationContext());
			regToWx();
			break;
		case R.id.brush:
			// 6.0刷脸权限
			if (context == null) {
				return;
			}
			// The rationale dialog is built once; its button asks for CAMERA with code 101, and
			// the answer is handled in onRequestPermissionsResult.
			if (null == mAlertDialog && null != context) {
				mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new
						DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								ActivityCompat.requestPermissions(((Activity) context),
										new String[]{Manifest.permission.CAMERA},
										REQUEST_PERMISSION_CAMERA_CODE);
							}
						}).setTitle("温馨提示").setMessage("请授予相机权限,相机用于打开摄像头识别人脸").create();
			}
			// Without the camera permission the rationale dialog is shown; with it, FaceNext runs
			// at once.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (RegistActivity1.this.shouldShowRequestPermissionRationale(Manifest.permission
							.CAMERA)) {
						mAlertDialog.show();
					}
				}
				mAlertDialog.show();
			} else {
				FaceNext();
			}
			break;
		case R.id.now_login1:
			startActivity(new Intent(context, LoginActivity.class));
			break;
		default:
			break;

		}
	}


	/**
	 * Reads the face user id and phone saved in preferences; if either is empty the binding screen
	 * opens, and when both are set this method does nothing further.
	 */
	private void FaceNext() {
		String face = SharedPreUtils.getString("face_user_id", context);
		String facephone = SharedPreUtils.getString("face_phone", context);
		// 未绑定刷脸手机号时去绑定
		if (TextUtils.isEmpty(face) || TextUtils.isEmpty(facephone)) {
			Intent intent = new Intent(context, BandPhoneFaceActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 101 asks for CAMERA alone, so only grantResults[0] is checked; an empty result
		// array, which an interrupted request gives, is ignored.
		if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
			if (grantResults.length > 0) {
				boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (!cameraAccepted) {// 权限被拒绝时，提示去设置里开启
					new AlertDialog.Builder(context)
							.setTitle("请打开相机权限用于检测人脸")
							.setCancelable(false).setPositiveButton("去打开", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
							// The permission dialog is created on first use and kept, and its
							// title is reset on every showing.
							if (dialogPermission == null) {//// 设置弹框
								dialogPermission = new DialogPermission(context);
								dialogPermission.setTitle("相机权限被禁止！是否去开启");
								dialogPermission.showDialog();
							} else {
								dialogPermission.setTitle("相机权限被禁止！是否去开启");
								dialogPermission.showDialog();
							}
						}

					}).create().show();
					return;
				} else {// 检测到有权限后去，直接去做操作。
					FaceNext();
				}
			}
		} else if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
			// /// 请求权限回调
			if (MY_PERMISSIONS_REQUEST_CODE == requestCode) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//// 选择了“始终允许”
					} else {//// 只要有一个权限禁止
						break;
					}
				}
			}
		}


	}

	/**
	 * 登录
	 *
	 * @param phone
	 * @param Passwords
	 */
	public void login(String phone, String Passwords) {
		// from_mode "1" marks a phone login here, while thirdLogin sends "2" for WeChat and "3"
		// for QQ. The password is sent only as its Encrypt.MD5 hash, and the reply reaches handler
		// as what -33.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user[from_mode]", "1");
		map.put("user[mobile_phone]", phone);
		map.put("user[user_password]", Encrypt.MD5(Passwords));
		map.put("user[push_token]", "");
		Encrypt.setMap(map, "ml_api", "user", "get_login");
		Futil.xutils(Command.TextUrl, map, handler, -33);
	}

	public void getFriendList(String token) {
		// Uses the save token together with the member_id and session_key that Sava_user_info
		// stored; the reply reaches handler as -157.
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "user", "friends_list");
		map.put("save_token", token);
		map.put("user_id", SharedPreUtils.getString("member_id", this));
		map.put("session_key", SharedPreUtils.getString("session_key", this));
		Futil.xutils(Command.TextUrl, map, handler, -157);
	}

	private Dialog mDialog;

	private void fasongdengluguangbo() {
		// Only receivers holding the named permission get this action; it is sent after all login
		// data has been saved.
		Intent intent = new Intent();
		intent.setAction("dengluchenggong");
		sendBroadcast(intent, "com.sellenex.yijiamen.permission.MeiLinReceiver");

	}

	private DialogPermission dialogPermission;

	/**
	 * 点击登陆按钮时，向微信发送登陆请求
	 */
	private void regToWx() {
		// Checks that WeChat is installed and then that it supports the API; either failure shows
		// a toast and returns before the dialog appears.
		if (!api.isWXAppInstalled()) {
			ToastUtil.show("请先安装微信应用");
			return;
		} else if (!api.isWXAppSupportAPI()) {
			ToastUtil.show("请先更新微信应用");
			return;
		}
		dialog.show();
		// Asks WeChat for authorization with scope snsapi_userinfo; the returned code comes back
		// through onNewIntent.
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	// 请求一个加密的字符串
	private void getSave() {
		// The reply arrives as -10000; on any state other than "1" the handler calls this method
		// again, with no retry limit.
		Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
	}

	// 处理各个请求的返回结果
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -33) {
				JSONObject obj = (JSONObject) msg.obj;
				Log.e("###############regist", obj.optString("state"));
				String state;
				try {
					state = obj.getString("state");
					// endsWith("1") accepts "1" and also any longer state ending in 1, such as
					// "11" or "21".
					if (state.endsWith("1")) {
						JSONObject info = obj.getJSONObject("return_data");
						// Saves in a fixed order: user info first, because it stores chat_pwd,
						// which yunlogin needs; then communities and addresses; then the chat
						// connect and broadcast. A missing key throws JSONException, which skips
						// the rest of the branch.
						SharedPreUtils.putString("is_perfect_info", info.getString("is_perfect_info"), RegistActivity1.this);
						JSONObject jsonObject = info.getJSONObject("user_info");
						Sava_user_info(jsonObject);
						JSONArray array = info.getJSONArray("my_community");
						Sava_my_communityList(array);
						JSONArray addressArray = info.getJSONArray("address");
						Sava_myAddress(addressArray);
						yunlogin();
						fasongdengluguangbo();
						Intent i = new Intent(RegistActivity1.this, HomeActivity.class);
						// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
						// Home becomes the only screen and back does not return here.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						dialog.dismiss();
						finish();
					} else if (state.equals("3")) {
						dialog.dismiss();
						JSONObject upgrade_info = obj.getJSONObject("upgrade_info");
						String str = upgrade_info.getString("update_content");
						// is_force and update_content are stored before upDate runs, because
						// upDate reads both back from preferences.
						SharedPreUtils.putString("is_force", upgrade_info.getString("is_force"), context);
						SharedPreUtils.putString("update_content", str, context);
						mDialogexit = new Dialog(context, R.style.circularDialog);// 创建dialog
						// upDate runs whether or not the download service is running; when it is
						// already running, a toast follows as well.
						boolean serviceRunning = Futil.isServiceRunning();
						if (!serviceRunning) {
							upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
						} else if (mDialogexit != null) {
							upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
							ToastUtil.show("应用更新中请稍后...");
						}
					} else {
						// Any other state shows return_data as the error text, swaps the progress
						// bar for the icon, and closes the dialog after 1000 ms.
						dialog.setDText(obj.getString("return_data"));
						dialog.setPVisibility(View.INVISIBLE);
						dialog.setIVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 999) {

				// arg1 is the bytes received and arg2 the total. Float division keeps the
				// fraction, so 512 of 2048 gives 0.25 × 100 = 25, where int division would give 0.
				// A total of 0 gives NaN or infinity, which casts to 0 or Integer.MAX_VALUE.
				int currentLength = msg.arg1;
				int totalLength = msg.arg2;
				float currentLength1 = (float) currentLength;
				float totalLength1 = (float) totalLength;
				int progress = (int) ((currentLength1 / totalLength1) * 100);
				// mProgress stays null until upDate has inflated the upgrade dialog.
				if (mProgress != null) {
					mProgress.setProgress(progress);
					Log.d("lallala", progress + "-----------" + currentLength1 + "----------" + totalLength1);
				}

			} else if (msg.what == 998) {
				// Message 998 closes the upgrade dialog if it is showing.
				if (mDialogexit.isShowing() && mDialogexit != null) {
					mDialogexit.dismiss();
				}
			} else if (msg.what == -10000) {
				// A "1" state supplies save_token for getFriendList; any other state asks again
				// through getSave.
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// state为1时查询成功
					if (obj.getString("state").equals("1")) {
						// 查询成功时保存成功的json取出里面的save_token
						JSONObject info = obj.getJSONObject("return_data");
						String token = info.getString("save_token");
						// 用拿到的save_token去拿用户的朋友列表
						getFriendList(token);

					} else {// 查询失败时，重连一次
						getSave();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -157) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The whole reply is kept as the "jsonStr" string only on state "1"; an empty
					// or other state leaves the earlier value in place.
					String state = obj.getString("state");
					if (!TextUtils.isEmpty(state)) {
						if (state.equals("1")) {
							SharedPreUtils.putString("jsonStr", obj.toString(), getApplicationContext());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 0) {
				// 登陆返回
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					if (state.endsWith("1") || state.equals("403")) {

						JSONObject info = obj.getJSONObject("return_data");
						SharedPreUtils.putString("is_perfect_info", info.getString("is_perfect_info"), RegistActivity1.this);
						JSONObject jsonObject = info.getJSONObject("user_info");
						Sava_user_info(jsonObject);
						JSONArray array = info.getJSONArray("my_community");
						Sava_my_communityList(array);
						JSONArray addressArray = info.getJSONArray("address");
						Sava_myAddress(addressArray);
						yunlogin();
						fasongdengluguangbo();
						Intent i = new Intent(RegistActivity1.this, HomeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						dialog.dismiss();
						finish();
					} else if (state.equals("404")) {
						// 跳到绑定页面
						JSONObject object = obj.optJSONObject("return_data");
						// The binding screen gets the server's from_mode, nick_name and avatar
						// together with openid; this screen then finishes.
						String fromMode = object.optString("from_mode");
						String avatar = object.optString("avatar");
						String nick_name = object.optString("nick_name");
						BangPhoneActivity.start(context, fromMode, openid, nick_name, avatar);
						finish();
					} else if (state.equals("3")) {
						dialog.dismiss();
						JSONObject upgrade_info = obj.getJSONObject("upgrade_info");
						String str = upgrade_info.getString("update_content");
						SharedPreUtils.putString("is_force", upgrade_info.getString("is_force"), context);
						SharedPreUtils.putString("update_content", str, context);
						mDialogexit = new Dialog(context, R.style.circularDialog);// 创建dialog
						boolean serviceRunning = Futil.isServiceRunning();
						if (!serviceRunning) {
							upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
						} else if (mDialogexit != null) {
							upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
							ToastUtil.show("应用更新中请稍后...");
						}
					} else {
						dialog.setDText(obj.getString("return_data"));
						dialog.setPVisibility(View.INVISIBLE);
						dialog.setIVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Passed on to the superclass after every branch, including codes that no branch
			// handles.
			super.handleMessage(msg);
		}
	};

	public void login() {
		// A new listener for each attempt; onActivityResult forwards the QQ result to whichever
		// listener is current.
		listener = new BaseUiListener();

		StatConfig.setAppKey(this, "YOUR_MTA_APP_KEY");
		// 判断是否授权
		if (!mTencent.isSessionValid()) {
			/**
			 * 通过这句代码，SDK实现了QQ的登录，这个方法有三个参数，第一个参数是context上下文，第二个参数SCOPO
			 * 是一个String类型的字符串，表示对应用的权限，如果要获取所有权限就传"all"
			 * 。
			 */
			mTencent.login(this, "all", listener);
		}

	}

	/**
	 * The third-party login of the account openid (QQ from_mode 3, WeChat 2): the reply (handler,
	 * 0) logs in, or opens the phone binding for an account that has none.
	 */
	private void thirdLogin(String fromMode, String nickName, String avatar) {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "user", "get_thirdlogin");
		map.put("user[from_mode]", fromMode);
		map.put("user[onekeyid]", openid);
		map.put("user[nick_name]", nickName);
		map.put("user[avatar]", avatar);
		// Logs the request map, including the openid or WeChat code.
		Log.d("denglu", map.toString());
		Futil.xutils(Command.TextUrl, map, handler, 0);
		// The QQ path has already shown the dialog, and the WeChat path shows it here.
		if (!dialog.isShowing()) {
			dialog.show();

		}
	}

	/** WeChat's sign-in answer, handed on by WXEntryActivity: its code goes through the third-party login. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String code = intent.getStringExtra("wx_code");
		if (!TextUtils.isEmpty(code)) {
			// The WeChat code takes the openid slot, so a 404 reply passes this code on to
			// BangPhoneActivity; the nickname and avatar are sent empty.
			openid = code;
			thirdLogin("2", "", "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs first for every result so the QQ SDK can deliver its login answer to listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		// Request 100 with result -100 shows a dialog whose bangding button opens
		// BandPhoneFaceActivity; the dialog is built once and reused.
		if (requestCode == 100 && resultCode == -100) {
			if (mDialog == null) {
				mDialog = new Dialog(this, R.style.circularDialog);// 创建dialog

				View inflate = View.inflate(context, R.layout.face_item, null);
				inflate.findViewById(R.id.bangding).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent(context, BandPhoneFaceActivity.class);
						startActivity(intent);
					}
				});

				mDialog.setContentView(inflate);

			}
			mDialog.show();

		}
	}

	class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Shows the dialog if it is not already up. A ret other than 0 dismisses it and stops,
			// while a JSONException is only printed and the user-info request below still runs.
			JSONObject obj = (JSONObject) response;
			if (!dialog.isShowing()) {
				dialog.show();

			}
			try {

				if (obj.getInt("ret") == 0) {

					// The openid and access token must be set on mTencent before UserInfo is built
					// below, because UserInfo reads them through getQQToken.
					openid = obj.getString("openid");

					// 把得到的openid和Token保存到Tencent对象里
					mTencent.setOpenId(openid);

					String accessToken = obj.getString("access_token");
					String expires = obj.getString("expires_in");

					mTencent.setAccessToken(accessToken, expires);

				} else {
					dialog.dismiss();
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 创建它的目的是为了获取当前登录的QQ信息
			userInfoListener = new IUiListener() {

				@Override
				public void onError(UiError error) {

				}

				@Override
				public void onComplete(Object userInfoResponse) {
					JSONObject user_info_obj = null;
					try {
						user_info_obj = (JSONObject) userInfoResponse;
						// Sends QQ from_mode "3" with the nickname and the figureurl_qq_2 avatar;
						// a missing key throws, so thirdLogin is not called.
						thirdLogin("3", user_info_obj.getString("nickname"), user_info_obj.getString("figureurl_qq_2"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {

				}
			};

			// Built from the token stored above; the answer goes to userInfoListener, which starts
			// the third-party login.
			userInfo = new UserInfo(RegistActivity1.this, mTencent.getQQToken());
			userInfo.getUserInfo(userInfoListener);

		}

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Preference file "pwd", holding the remembered "phone" and "passWord" written on login and
	 * cleared when the box is unchecked.
	 */
	SharePreferenceUtil spu;

	// 返回用户信息
	private void Sava_user_info(JSONObject json) {

		try {
			// Each field is read with getString, so the first missing key ends the method while
			// earlier writes stay. If "idcard" were absent, for example, keys up to "integral"
			// would be saved but session_key, chat_account and chat_pwd would not.
			Log.e("##############login", "Sava_user_info");
			// 优惠券
			SharedPreUtils.putString("coupon_nums", json.getString("coupon_nums"), context);
			SharedPreUtils.putString("balance", json.getString("balance"), context);
			SharedPreUtils.putString("meilin_code", json.getString("meilin_code"), context);
			SharedPreUtils.putString("member_id", json.getString("member_id"), context);
			SharedPreUtils.putString("avatar", json.getString("avatar"), context);
			SharedPreUtils.putString("my_qrcode", json.getString("my_qrcode"), context);
			SharedPreUtils.putString("nick_name", json.getString("nick_name"), context);
			SharedPreUtils.putString("true_name", json.getString("true_name"), context);
			SharedPreUtils.putString("sex", json.getString("sex"), context);
			SharedPreUtils.putString("birthday", json.getString("birthday"), context);
			SharedPreUtils.putString("integral", json.getString("integral"), context);
			SharedPreUtils.putString("idcard", json.getString("idcard"), context);
			SharedPreUtils.putString("qq", json.getString("qq"), context);
			SharedPreUtils.putString("signature", json.getString("signature"), context);
			SharedPreUtils.putString("family_role", json.getString("family_role"), context);
			SharedPreUtils.putString("owner_type", json.getString("owner_type"), context);
			SharedPreUtils.putString("mobile_phone", json.getString("mobile_phone"), context);
			SharedPreUtils.putString("phone_is_verify", json.getString("phone_is_verify"), context);
			SharedPreUtils.putString("email", json.getString("email"), context);
			SharedPreUtils.putString("email_is_verify", json.getString("email_is_verify"), context);
			SharedPreUtils.putString("is_receive_notice", json.getString("is_receive_notice"), context);
			SharedPreUtils.putString("session_key", json.getString("session_key"), context);
			// 融云账号
			// 保存登录用的账号
			SharedPreUtils.putString("chat_account", json.getString("chat_account"), context);
			// 把账号作为推送别名 针对某一个人发送信息
			JPushInterface.setAlias(this, 10000, json.getString("chat_account"));
			// 保存登陆用的密码
			SharedPreUtils.putString("chat_pwd", json.getString("chat_pwd"), context);
			// 传递融云要吧头像传到服务器
			SharedPreUtils.putString("avatar_url", Command.TextUrl, context);

			// is_true_name is written last, after the alias is set and the chat credentials are
			// saved.
			LogG.V(json.getString("chat_account"));
			Log.e("##############login", "setAlias");
			SharedPreUtils.putString("is_true_name", json.getString("is_true_name"), context);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void Sava_my_communityList(JSONArray array) {
		// Clears the local community table, then adds one row per array entry. Required fields use
		// getString; optional ones use optString and are set only when non-empty, so an absent
		// value leaves the model's default.
		Log.e("################", array.toString());
		try {
			MDao = new CommunitDao(context);
			MDao.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				Community model = new Community();
				model.setCity_id(jsonObj.getString("city_id"));
				model.setCity_name(jsonObj.getString("city_name"));
				model.setCommunity_id(jsonObj.getString("community_id"));
				model.setCommunity_name(jsonObj.getString("community_name"));
				model.setIs_default(jsonObj.getString("is_default"));
				model.setIs_real(jsonObj.getString("is_real"));
				model.setMycommunity_id(jsonObj.getString("mycommunity_id"));
				model.setRoom_address(jsonObj.getString("room_address"));
				model.setRoom_id(jsonObj.getString("room_id"));
				String counter_fee_rate = jsonObj.optString("counter_fee_rate");
				if (!TextUtils.isEmpty(counter_fee_rate)) {
					model.setCounter_fee_rate(counter_fee_rate);

				}
				String verify_type = jsonObj.optString("verify_type");
				if (!TextUtils.isEmpty(verify_type)) {
					model.setVerify_type(verify_type);

				}
				String property_id = jsonObj.optString("property_id");
				if (!TextUtils.isEmpty(property_id)) {
					model.setProperty_id(property_id);

				}
				String property_full_name = jsonObj.optString("property_full_name");
				if (!TextUtils.isEmpty(property_full_name)) {
					model.setProperty_full_name(property_full_name);

				}
				String is_pay = jsonObj.optString("is_pay");
				if (!TextUtils.isEmpty(is_pay)) {
					model.setIs_pay(is_pay);

				}
				String alipay = jsonObj.optString("alipay");
				if (!TextUtils.isEmpty(alipay)) {
					model.setAlipay(alipay);

				}
				String wxpay = jsonObj.optString("wxpay");
				if (!TextUtils.isEmpty(wxpay)) {
					model.setWxpay(wxpay);

				}
				String unionpay = jsonObj.optString("unionpay");
				if (!TextUtils.isEmpty(unionpay)) {
					model.setUnionpay(unionpay);

				}
				String longpay = jsonObj.optString("longpay");
				if (!TextUtils.isEmpty(longpay)) {
					model.setLongpay(longpay);

				}
				model.setBuilding_id(jsonObj.getString("building_id"));
				model.setUnit_number(jsonObj.getString("unit_number"));
				String certification_tips = jsonObj.optString("certification_tips");
				if (!TextUtils.isEmpty(certification_tips)) {
					model.setCertification_tips(certification_tips);

				}
				String certification_level = jsonObj.optString("certification_level");
				if (!TextUtils.isEmpty(certification_level)) {
					model.setCertification_level(certification_level);

				}

				// Only an exact "Y" counts. Each default row copies its ids into preferences and
				// sets the JPush tags, so if two rows are "Y" the later one wins.
				if (jsonObj.getString("is_default").equals("Y")) {
					SharedPreUtils.putString("default_community_id", jsonObj.optString("community_id"), context);
					SharedPreUtils.putString("default_city_id", jsonObj.getString("city_id"), context);
					SharedPreUtils.putString("city_id", jsonObj.getString("city_id"), context);
					SharedPreUtils.putString("city_name", jsonObj.getString("city_name"), context);
					SharedPreUtils.putString("community_id", jsonObj.getString("community_id"), context);
					SharedPreUtils.putString("community_name", jsonObj.getString("community_name"), context);
					SharedPreUtils.putString("mycommunity_id", jsonObj.getString("mycommunity_id"), context);
					SharedPreUtils.putString("room_address", jsonObj.getString("room_address"), context);
					SharedPreUtils.putString("is_real", jsonObj.getString("is_real"), context);
					SharedPreUtils.putString("verify_type", jsonObj.optString("verify_type"), context);
					SharedPreUtils.putString("is_default", jsonObj.getString("is_default"), context);
					SharedPreUtils.putString("room_id", jsonObj.getString("room_id"), context);
					SharedPreUtils.putString("certification_tips", jsonObj.optString("certification_tips"), context);
					SharedPreUtils.putString("certification_level", jsonObj.optString("certification_level"), context);

					String communityId = jsonObj.getString("community_id");
					String buildingId = jsonObj.getString("building_id");
					String unitNumber = jsonObj.getString("unit_number");
					String roomId = jsonObj.getString("room_id");
					JPushHelper.setTag(context, communityId, buildingId, unitNumber, roomId);
				}

				// A SQLException skips only this row, while a JSONException ends the loop and
				// keeps the rows already added.
				try {
					MDao.add(model);
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void Sava_myAddress(JSONArray array) {
		// Clears the address table, then adds each entry; the broad catch ends the loop at the
		// first failure and keeps the rows added before it.
		try {
			ADao = new Address_Dao(this);
			ADao.clear();
			for (int i = 0; i < array.length(); i++) {
				Address model = new Address();
				JSONObject obj = array.getJSONObject(i);
				model.setArea(obj.getString("area"));
				model.setAddress_id(obj.getString("address_id"));
				model.setConsignee(obj.getString("consignee"));
				model.setDetailed(obj.getString("detailed"));
				model.setProvince(obj.getString("province"));
				model.setIs_default(obj.getString("is_default"));
				model.setContact(obj.getString("contact"));
				model.setCity(obj.getString("city"));
				ADao.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getDialog() {
	}

	/**
	 * Builds the upgrade dialog in place and shows it. Back and outside taps can't close it, and
	 * the later button is hidden when is_force is "Y". Install starts DownAPKService, then turns
	 * the dialog into a progress view; a second tap only hides it.
	 */
	public Dialog upDate(final Dialog dialogexit, String info, final String url) {

		dialogexit.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		dialogexit.setCancelable(false);// 点击返回的时候设置Dialog也不消失

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);
		view.setBackgroundColor(0x99999999);
		// 初始化控件
		dialogexit.setContentView(view);

		WindowManager.LayoutParams lay = dialogexit.getWindow().getAttributes();

		mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
		mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
		mDivider = view.findViewById(R.id.xian);

		// Opens in text mode: the wave progress is hidden here and the update text is shown,
		// whichever state the layout starts in.
		if (mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.GONE);

		}
		mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
		mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
		if (mNeiRong.getVisibility() == View.GONE) {
			mNeiRong.setVisibility(View.VISIBLE);
			String update_content = SharedPreUtils.getString("update_content", context);
			// Turns each literal backslash-n pair in the stored text into a real line break, so
			// "a\\nb" shows as two lines.
			String replace = update_content.replace("\\n", "\n");
			mXinXi.setText(replace);

		} else {
			String update_content = SharedPreUtils.getString("update_content", context);
			String replace = update_content.replace("\\n", "\n");
			mXinXi.setText(replace);
		}
		mTv_exit.setText("以后再说");
		mTv_queding.setText("立即安装");
		if (SharedPreUtils.getString("is_force", context).equals("Y")) {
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
				// The button label holds the state: after the download starts it reads "后台下载", and
				// a tap then only hides the dialog.
				if (mTv_queding.getText().toString().equals("后台下载")) {
					dialogexit.hide();
				} else {
					boolean serviceRunning = Futil.isServiceRunning();
					if (!serviceRunning) {
						Intent serviceIntent = new Intent(getApplicationContext(), DownAPKService.class);
						// The Messenger wraps handler, so the service's messages land in the 999
						// and 998 branches.
						serviceIntent.putExtra("messenger", new Messenger(handler));
						serviceIntent.putExtra("apk_url", url);
						context.startService(serviceIntent);
						// Switches to progress mode: the wave is shown and animated, the text is
						// hidden, and the later button is removed.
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

		TextView villagename = (TextView) view.findViewById(R.id.tv_villagename);
		villagename.setText(info);

		getWindowManager().getDefaultDisplay();
		// The dialog window sizes to its content; the attributes are applied before show().
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogexit.getWindow().setAttributes(lay);

		dialogexit.show();
		return dialogexit;
	}
}
