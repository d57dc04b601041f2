/*
 * Settings hub. Each row opens a sub-screen, runs the cache-clear dialog, logs out or opens the
 * password screen. On create, a worker thread runs FileCount() to measure the cache and posts the
 * size text to a main-thread handler. initView() creates that handler, so it must run before the
 * thread starts. Logging out blanks the stored profile and session strings, signs out of QQ and
 * the chat helper, and restarts the task at RegistActivity1.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.loginactivity.ForgetPasswordActivity;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.util.DataCleanManager;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.tencent.tauth.Tencent;

import java.io.File;

//设置主页面
public class SetupMain extends BaseActivity implements View.OnClickListener {
	/**
	 * The rows route as follows: zhang opens Privacy, xiao MessageReminder, yin AccountSecurity,
	 * yi Feedback, guan About, and qing the cache dialog. ban gets a listener but has no case, so
	 * its taps fall through to default.
	 */
	private LinearLayout zhang,xiao,yin,ban,yi,guan,qing;
	private ImageView back;
	private Activity context;
	/**
	 * Both are static and are assigned in FileCount() on the worker thread.
	 */
	public static File fileSqlite, fileImage; // 取得SD卡跟数据库文件夹名称
	private Tencent mTencent;
	/**
	 * Created once, on first use, and reused for later clear-cache dialogs.
	 */
	private Dialog dialogExit;
	/**
	 * Shows the cache size, or "0M" after clearing.
	 */
	TextView lenght;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_mains);
		context = this;
		initView();
		initLinear();

		// This starts after initView(), so handler is already set when FileCount() posts to it.
		new Thread() {
			@Override
			public void run() {
				super.run();
				FileCount();
			}
		}.start();
	}
	private void initView() {
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		zhang = (LinearLayout)findViewById(R.id.zhang);
		xiao = (LinearLayout)findViewById(R.id.xiao);
		yin = (LinearLayout)findViewById(R.id.yin);
		ban = (LinearLayout)findViewById(R.id.ban);
		yi = (LinearLayout)findViewById(R.id.yi);
		guan = (LinearLayout)findViewById(R.id.guan);
		qing = (LinearLayout)findViewById(R.id.qing);
		//计算大小的handler
		lenght = (TextView) findViewById(R.id.lenght);
		// Created on the main thread, so the text update runs there even though the size is
		// computed on the worker thread. Only what == 1 is handled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					String lengths = (String) msg.obj;
					lenght.setText(lengths);
				}
			}
		};
		// Placeholder that stays shown if FileCount() throws.
		lenght.setText("加载中...");

	}
	private void initLinear() {
		back.setOnClickListener(this);
		zhang.setOnClickListener(this);
		xiao.setOnClickListener(this);
		yin.setOnClickListener(this);
		ban.setOnClickListener(this);
		yi.setOnClickListener(this);
		guan.setOnClickListener(this);
		qing.setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);

		findViewById(R.id.xiugai).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case io.rong.callkit.R.id.back:
			finish();
			break;
		case R.id.zhang:
			startActivity(new Intent(this,Privacy.class));
			break;
			
		case R.id.xiao:
			startActivity(new Intent(this,MessageReminder.class));
			break;
			
		case R.id.yin:
			startActivity(new Intent(this,AccountSecurity.class));
			break;
		case R.id.yi:
			startActivity(new Intent(this,Feedback.class));
			break;
		case R.id.guan:
			startActivity(new Intent(this,About.class));
			break;
		case R.id.qing:
			clearShopCartDialog();
			break;
			
		case R.id.exit:
			// Each profile key is overwritten with "" rather than removed. Privacy reads member_id
			// and session_key with a "" default, so both cases look the same there.
			SharedPreUtils.putString("coupon_nums", "", context);
			SharedPreUtils.putString("balance", "", context);
			SharedPreUtils.putString("meilin_code", "", context);
			SharedPreUtils.putString("member_id", "", context);
			SharedPreUtils.putString("avatar", "", context);
			SharedPreUtils.putString("my_qrcode", "", context);
			SharedPreUtils.putString("nick_name", "", context);
			SharedPreUtils.putString("true_name", "", context);
			SharedPreUtils.putString("sex", "", context);
			SharedPreUtils.putString("birthday", "", context);
			SharedPreUtils.putString("integral", "", context);
			SharedPreUtils.putString("idcard", "", context);
			SharedPreUtils.putString("qq", "", context);
			SharedPreUtils.putString("signature", "", context);
			SharedPreUtils.putString("family_role", "", context);
			SharedPreUtils.putString("owner_type", "", context);
			SharedPreUtils.putString("mobile_phone", "", context);
			SharedPreUtils.putString("phone_is_verify", "", context);
			SharedPreUtils.putString("email", "", context);
			SharedPreUtils.putString("email_is_verify", "", context);
			SharedPreUtils.putString("is_receive_notice", "", context);
			SharedPreUtils.putString("session_key", "", context);
			logout();
			LogoutHelper.logout(getApplicationContext());
			// Set only after the stored values are cleared and the logout calls have run.
			SharedPreUtils.putString("isEext","Y",context);
			LogoutHelper.logout(getApplicationContext());
			Intent intent = new Intent(this,RegistActivity1.class);
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so pressing back in
			// RegistActivity1 cannot return to logged-in screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
			break;

		case R.id.xiugai:
			Intent passwordIntent = new Intent(this,ForgetPasswordActivity.class);
			// The forgot-password screen is reused here, with the title passed as an extra.
			passwordIntent.putExtra("title", "修改密码");
			startActivity(passwordIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * A new Tencent instance is created on each call and used to log out the QQ session.
	 */
	public void logout() {
		// 第三方AppID
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.logout(context);

	}
	// 计算缓存总大小，通过handler显示
	public void FileCount() {
		fileSqlite = new File("/data/data/" + getPackageName().toString() + "/databases", "yijiamen.db");
		fileImage = new File(Environment.getExternalStorageDirectory().toString() + "/yijiamen");
		try {
			String lengths = DataCleanManager.getTotalCacheSize(AppcationHome.getInstance());
			// obtainMessage takes a pooled Message already targeted at handler. What 1 matches the
			// only case the handler handles.
			Message ms = handler.obtainMessage();
			ms.obj = lengths;
			ms.what = 1;
			handler.sendMessage(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler;
	//清除缓存的dialog
	public void clearShopCartDialog() {
		// The dialog object is reused, but its content view is inflated again and its listeners
		// are rebound on every call.
		if (dialogExit == null) {
			dialogExit = new Dialog(context, R.style.circularDialog);
		}
		dialogExit.setCanceledOnTouchOutside(true);//是否触摸对话框外取消
		dialogExit.setCancelable(true);//是否返回键取消
		View view = null;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		dialogExit.setContentView(view);
		final Window window = dialogExit.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("取消");
		tv_njoinvillage.setText("确定");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExit.dismiss();
			}
		});
		//确定清除缓存
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The clear runs synchronously on the main thread, so the show and dismiss of
				// dialog happen within the same click.
				dialog.show();
				//清除缓存的方法
				DataCleanManager.clearAllCache(AppcationHome.getContext());
				SharedPreUtils.putString("isCache", "Y", context);
				// The label is set to "0M" directly, without running FileCount() again.
				lenght.setText("0M");
				dialog.dismiss();
				dialogExit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
		tv_villagename.setText("确定清除吗？");
		tv_villagename.setTextColor(Color.parseColor("#000000"));
		context.getWindowManager().getDefaultDisplay();
		// Both dimensions wrap the inflated layout and are applied through setAttributes before
		// show().
		lp.width =WindowManager.LayoutParams.WRAP_CONTENT;// 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
		dialogExit.getWindow().setAttributes(lp);
		dialogExit.show();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
