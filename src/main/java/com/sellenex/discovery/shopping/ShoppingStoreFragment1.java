/*
 * Builds the first shop page: it inflates its layout, fills the grid with an adapter over six
 * placeholder entries, and wires six category labels and a cart row to one click handler. The six
 * labels act as a single-choice group: a tap paints the tapped label with the sp1x_250 drawable
 * and resets the other five to the hui color. The cart row opens ShoppingCartYes.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.adapter.ShoppingStoreFragmentAdapter2;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStoreFragment1 extends Fragment implements View.OnClickListener {
	/**
	 * Host activity, set in onCreateView and used by onClick to build the cart Intent.
	 */
	private Context context;
	private View view;
	private ListView listView;
	private ShoppingStoreAdapter adapter;
	private ShoppingStoreFragmentAdapter2 adapter2;
	
	private TextView chaocai;
	private TextView fanlei;
	private TextView taocan;
	private TextView tiandian;
	private TextView xiaochi;
	private TextView xinpin;
	private LinearLayout dss_cars;
	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		// initView must run before initBase and initLinear, since both read the views it looks up;
		// context is set first so that onClick can use it.
		context = getActivity();
		view = inflater.inflate(R.layout.shopping_store_fragment1, container, false);
		initView();
		initBase();
		initLinear();
		return view;
	}
	private void initLinear() {
		xinpin.setOnClickListener(this);
		fanlei.setOnClickListener(this);
		xiaochi.setOnClickListener(this);
		chaocai.setOnClickListener(this);
		taocan.setOnClickListener(this);
		tiandian.setOnClickListener(this);
		dss_cars.setOnClickListener(this);
	}
	/**
	 * Gives the grid six identical "1" entries through ShoppingStoreFragmentAdapter2.
	 */
	private void initBase() {
		List<String> list = new ArrayList<String>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		adapter2 = new ShoppingStoreFragmentAdapter2(getActivity(), list);
		gridView.setAdapter(adapter2);
	}
	
	/**
	 * Looks up the grid, the six category labels and the cart row in the inflated view, so view
	 * must already be set.
	 */
	private void initView() {
		gridView = (GridView) view.findViewById(R.id.gv1);
		xinpin = (TextView) view.findViewById(R.id.xinpin);
		xinpin = (TextView) view.findViewById(R.id.xinpin);
		fanlei = (TextView) view.findViewById(R.id.fanlei);
		xiaochi = (TextView) view.findViewById(R.id.xiaochi);
		chaocai = (TextView) view.findViewById(R.id.chaocai);
		taocan = (TextView) view.findViewById(R.id.taocan);
		tiandian = (TextView) view.findViewById(R.id.tiandian);
		dss_cars = (LinearLayout) view.findViewById(R.id.dss_cars);
	}
	/**
	 * Besides the normal save, marks the fragment visible to the user and puts a fixed string
	 * entry into the saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
		outState.putString("DO NOT CRASH", "OK");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chaocai:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.drawable.sp1x_250);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		// The cart row leaves the labels untouched and only starts ShoppingCartYes with the stored
		// context.
		case R.id.dss_cars:
			startActivity(new Intent(context,ShoppingCartYes.class));
			break;
		case R.id.fanlei:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.drawable.sp1x_250);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.taocan:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.drawable.sp1x_250);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.tiandian:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.drawable.sp1x_250);
			break;
		case R.id.xiaochi:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.drawable.sp1x_250);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.xinpin:
			xinpin.setBackgroundResource(R.drawable.sp1x_250);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;

		default:
			break;
		}
		
	}
}
