/*
 * Shows one seller's page: it reads the "sellerId" extra, then builds a two-page ViewPager of a
 * product-sort fragment and a seller-detail fragment, tied to a SlidingTabLayout with one title
 * per page. Selecting page 0 calls the static ProductSortFragment1.sql(). The back icon finishes
 * the activity, and the search icon opens SearchActivity with the same sellerId, which may be
 * null.
 */
package com.sellenex.discovery.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.fragment.StoreDetailFragment;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class Store extends FragmentActivity implements View.OnClickListener{
	
	private Context context;
	private ImageView back;
	private ViewPager mViewpager;
	private SlidingTabLayout mTab;
	private ProductFragmentAdapter adapter;
	private List<Fragment> datas;
	private FragmentManager fm ;
	private ImageView mSearch;
	boolean isChanged=false;
	/**
	 * This page's own seller, so a second seller page opened over it does not change it. It is
	 * null when the intent has no "sellerId" extra.
	 */
	public String sellerId ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_store);
		// The extra is read before init, so sellerId is set by the time any click can use it.
		sellerId = getIntent().getStringExtra("sellerId");
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		mSearch.setOnClickListener(this);
	}

	private void init() {
		context=this;
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		mViewpager = (ViewPager) findViewById(io.rong.callkit.R.id.viewpager);
		mSearch = (ImageView) findViewById(R.id.search);
		
		fm = this.getSupportFragmentManager();
		datas = new ArrayList<Fragment>();
		// The order of datas is the page order and must match the titles below.
		datas.add(new ProductSortFragment1());//商品页面显示
		datas.add(new StoreDetailFragment());//商家详情
		adapter=new ProductFragmentAdapter(fm, datas);
		mViewpager.setAdapter(adapter);
		// A limit equal to the page count keeps both pages alive when off screen.
		mViewpager.setOffscreenPageLimit(datas.size());
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only returning to the first page triggers sql(); selecting the detail page does
				// nothing.
				if (position==0) {
					ProductSortFragment1.sql();
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
		mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
		// One title per page, in the same order as datas.
		String[]titles={"商品分类","商家详情"};
		mTab.setViewPager(mViewpager, titles);
	}
	@SuppressLint("ResourceAsColor") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case io.rong.callkit.R.id.back:
			finish();
			break;
			
		case R.id.textView2://商家推荐
			startActivity(new Intent(this,StoreRecommend.class).putExtra("sellerId", sellerId));
			break;
			
		case R.id.textView3://商家详情
			startActivity(new Intent(this,StoreShopDetails.class));
			break;
			
		case R.id.search:
			// Uses the stored context, which init set to this activity, and passes the seller on
			// to the search screen.
			startActivity(new Intent(context,SearchActivity.class).putExtra("sellerId", sellerId));
			break;
			
		case R.id.dss_cars:
			startActivity(new Intent(this,ShoppingCartYes.class));
			
			break;

		default:
			break;
		}
		
	}
}
