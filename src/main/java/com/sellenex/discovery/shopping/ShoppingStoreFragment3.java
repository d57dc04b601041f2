/*
 * Third shop page: it shows only the inflated shopping_store_fragment3 layout, and when state is
 * saved it also marks itself visible to the user and stores a fixed string entry.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.yijiamen.R;

public class ShoppingStoreFragment3 extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shopping_store_fragment3, container, false);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
		outState.putString("DO NOT CRASH", "OK");
	}
}
