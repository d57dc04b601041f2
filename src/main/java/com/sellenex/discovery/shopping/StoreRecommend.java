/*
 * Shows a recommendation screen with a back icon, two links and a love icon. textView1 opens Store
 * with the "sellerId" extra this screen received, and textView3 opens StoreShopDetails. The love
 * icon swaps between two drawables on each tap, tracked by isChanged.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

/**
 * 店长推荐
 *
 */
public class StoreRecommend extends Activity implements View.OnClickListener{
	
	private ImageView back;
	private TextView textview1;
	private TextView textview3;
	
	private ImageView love;
	/**
	 * Starts false; each love tap shows dj1x_135 when false or gw1x_41 when true, then flips it.
	 */
	boolean isChanged=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_store_manager_recommended);
		init();
		initLister();
	}
	

	private void initLister() {
		back.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview3.setOnClickListener(this);
		love.setOnClickListener(this);
	}

	/**
	 * Must run before initLister, which sets listeners on the views looked up here.
	 */
	private void init() {
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		textview1 = (TextView) findViewById(R.id.textView1);
		textview3 = (TextView) findViewById(R.id.textView3);
		love = (ImageView) findViewById(R.id.love);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case io.rong.callkit.R.id.back:
			finish();
			break;
		case R.id.textView1:
			// The seller page opens for the seller this page was opened for.
			startActivity(new Intent(this,Store.class).putExtra("sellerId", getIntent().getStringExtra("sellerId")));
			break;
		case R.id.textView3:
			startActivity(new Intent(this,StoreShopDetails.class));
			break;
		case R.id.love:
			if (v==love) {
				if (isChanged) {
					love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));	
				}else {
					love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
			
		default:
			break;
		}
		
	}
}
