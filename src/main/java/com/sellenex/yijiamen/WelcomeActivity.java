/*
 * Runs a three-page intro carousel and then hands off to registration. All three pages are
 * inflated once from the same layout, and pages two and three get their own image and titles. A
 * PagerAdapter adds and removes these same view objects as the ViewPager scrolls. Selecting a page
 * moves the filled dot among the indicator's children and shows the start button only on the last
 * page, whose click leads to RegistActivity1.
 */
package com.sellenex.yijiamen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.yunchart.logoin.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍页面
 */
public class WelcomeActivity extends Activity implements View.OnClickListener,
		MyMessageReceiver.OnMessage {
	private ViewPager viewPager;
	private List<View> datas;
	private PagerAdapter adapter;
	private LinearLayout linearlayout;
	private ImageView onstart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);

		// Passes this activity to MyMessageReceiver as its OnMessage listener before any views are
		// built.
		MyMessageReceiver.setOnMessage(this);

		// 初始化

		init();
		setListener();

	}

	private void init() {

		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		datas = new ArrayList<View>();
		// Page one keeps whatever image and titles view_welcome itself defines, because only pages
		// two and three overwrite them.
		View view1 = LayoutInflater.from(this).inflate(R.layout.view_welcome,
				null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.view_welcome,
				null);
		((ImageView) view2.findViewById(R.id.bg_welcom_img))
				.setImageResource(R.drawable.welcome2);

		((TextView) view2.findViewById(R.id.top_title)).setText("足不出户");
		((TextView) view2.findViewById(R.id.sub_title)).setText("知晓社区公告");
		View view3 = LayoutInflater.from(this).inflate(R.layout.view_welcome,
				null);
		((ImageView) view3.findViewById(R.id.bg_welcom_img))
				.setImageResource(R.drawable.welcome3);

		((TextView) view3.findViewById(R.id.top_title)).setText("社区服务");
		((TextView) view3.findViewById(R.id.sub_title)).setText("认准一家门和顺");

		// logout runs before RegistActivity1 starts, and finish drops this intro from the back
		// stack.
		findViewById(R.id.start_use).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogoutHelper.logout(getApplicationContext());
						startActivity(new Intent(WelcomeActivity.this,
								RegistActivity1.class));
						WelcomeActivity.this.finish();

					}
				});

		// Insertion order sets page order, so index 2 is view3, the page that reveals the start
		// button.
		datas.add(view1);
		datas.add(view2);
		datas.add(view3);

		adapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Hands back the view itself as the page key, which is why isViewFromObject can
				// compare by identity.
				container.addView(datas.get(position));
				return datas.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the prebuilt view without discarding it, so scrolling back re-adds the
				// same object instead of inflating a new one.
				container.removeView(datas.get(position));
			}

			@Override
			public int getCount() {
				// Returns 3 here, which must match the hard-coded 3 in the dot loop and the
				// indicator's child count.
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Assumes linearlayout holds at least three ImageView children; with fewer,
				// getChildAt returns null and the call on it fails. For example, selecting page 1
				// fills dot 1, empties dots 0 and 2, and hides the button.
				for (int i = 0; i < 3; i++) {

					if (position == 2) {
						findViewById(R.id.start_use).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.start_use).setVisibility(View.GONE);
					}
					ImageView imageView = (ImageView) linearlayout
							.getChildAt(i);

					if (i == position) {
						imageView.setImageResource(R.drawable.circle_solid);
					} else {
						imageView.setImageResource(R.drawable.circle_unsolid);
					}

				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	private void setListener() {

	}

	@Override
	public void Receiver(Context context, Intent intent) {
		
	}

	@Override
	public void dengluReceiver(Context context, Intent intent) {
		
	}

	@Override
	public void Receiver() {
		

	}
}
