/*
 * Shows a help screen of three collapsible rows. Each row header (xiao, yin, sou) toggles its own
 * detail panel (detail1 to detail3) between VISIBLE and GONE, and swaps that row's arrow icon
 * (next1 to next3) to match. The back image closes the activity.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

public class Help extends Activity implements OnClickListener {

	private ImageView back;
	/**
	 * The row headers pair with detail1..3 and next1..3 by position: xiao with 1, yin with 2, sou
	 * with 3.
	 */
	private LinearLayout xiao,yin,sou,detail1,detail2,detail3;
	private ImageView next,next1,next2,next3;
	private TextView detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_help);
		initView();
		initListerner();
	}
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; before it,
	 * every field would be null and initListerner would throw.
	 */
	private void initView() {
		back=(ImageView) findViewById(R.id.back);
		xiao=(LinearLayout) findViewById(R.id.xiao);
		yin=(LinearLayout) findViewById(R.id.yin);
		sou=(LinearLayout) findViewById(R.id.sou);
		
		detail1=(LinearLayout) findViewById(R.id.detail1);
		detail2=(LinearLayout) findViewById(R.id.detail2);
		detail3=(LinearLayout) findViewById(R.id.detail3);
		
		next1=(ImageView) findViewById(R.id.next1);
		next2=(ImageView) findViewById(R.id.next2);
		next3=(ImageView) findViewById(R.id.next3);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		xiao.setOnClickListener(this);
		yin.setOnClickListener(this);
		sou.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The switch dispatches by view id, and each v == field check confirms that the id belongs
		// to the expected header.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiao:
			if(v==xiao){
				// Each row opens or closes by its own panel's state.
				if(detail1.getVisibility()==View.VISIBLE){
					detail1.setVisibility(View.GONE);
					// The icon follows visibility: ios1x04 when the panel is hidden, bxd_118 when
					// it is shown. The state before the first click is whatever the layout
					// declares.
					next1.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				}else{
					detail1.setVisibility(View.VISIBLE);
					next1.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
			}
			 break;
		case R.id.yin:
			if(v==yin){
				if(detail2.getVisibility()==View.VISIBLE){
					detail2.setVisibility(View.GONE);
					next2.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				}else{
					detail2.setVisibility(View.VISIBLE);
					next2.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
			}
			 break;
		case R.id.sou:
			if(v==sou){
				if(detail3.getVisibility()==View.VISIBLE){
					detail3.setVisibility(View.GONE);
					next3.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				}else{
					detail3.setVisibility(View.VISIBLE);
					next3.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
			}
			 break;

		default:
			break;
		}
	}

}
