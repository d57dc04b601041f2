/*
 * Same result screen as AudioSuccessActivity but built on audio_success_new_activity. The "id"
 * extra picks the title and message, the back image finishes the activity, and next restarts the
 * task at HomeActivity.
 */
package com.sellenex.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;

public class AudioSuccessNewActivity extends Activity implements View.OnClickListener{
	int id;
	private TextView title_text;
	private ImageView back;
	private TextView textView;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_success_new_activity);
		init();
		// Must run after init, because back is only looked up at the end of init; calling it
		// earlier would hit a null view.
		setListener();
	}
	private void setListener() {
		back.setOnClickListener(this);
	}
	private void init() {
		intent = getIntent();
		id = intent.getIntExtra("id", -1);
		findViewById(R.id.next).setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		textView = (TextView) findViewById(R.id.textView);
		if (id == 2) {
			textView.setText(R.string.login_success3);
			title_text.setText("认证成功");
		} else if (id == 3) {
			// For id 3 only the message changes; the title keeps the layout's text.
			textView.setText(R.string.login_success4);
		} else if (id == 4) {
			textView.setText("认证失败");
			title_text.setText("认证失败");
		}else if (id == 5) {
			textView.setText("稍后认证");
			title_text.setText("稍后认证");
		}
		back = (ImageView) findViewById(R.id.back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.next:
			Intent i = new Intent(AudioSuccessNewActivity.this, HomeActivity.class);
			// CLEAR_TASK works only together with NEW_TASK, and the two drop every activity in the
			// task, this one included, before HomeActivity opens.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
