package com.sellenex.xutlstools.httptools;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown after a verification code is asked for: the SMS and voice buttons stay disabled
 * until it ends; onFinish() may also be called directly to give them back at once.
 */
public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;
	private TextView mVoice;
	private TextView mCode;

	public TimeCountUtil(Activity activity, TextView voice, TextView code, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mActivity = activity;
		mVoice = voice;
		mCode = code;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mCode.setEnabled(false);
		mVoice.setEnabled(false);
		mCode.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		cancel();
		if (mActivity.isFinishing()) {
			return;
		}
		mCode.setText("重新获取");
		mCode.setEnabled(true);
		mVoice.setEnabled(true);
	}
}
