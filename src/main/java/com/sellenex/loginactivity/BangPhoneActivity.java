package com.sellenex.loginactivity;

import android.content.Context;
import android.content.Intent;

import com.sellenex.yijiamen.BaseActivity;

/**
 * Binds a phone number to a third-party (QQ/WeChat) account that has none yet.
 */
public class BangPhoneActivity extends BaseActivity {

	public static void start(Context context, String fromMode, String openid, String nickName, String avatar) {
		Intent intent = new Intent(context, BangPhoneActivity.class);
		intent.putExtra("from_mode", fromMode);
		intent.putExtra("openid", openid);
		intent.putExtra("nick_name", nickName);
		intent.putExtra("avatar", avatar);
		context.startActivity(intent);
	}
}
