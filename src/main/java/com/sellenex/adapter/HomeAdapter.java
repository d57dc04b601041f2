/*
 * Shows HomeBean rows by their city name in item_home views and lets a SectionIndexer-aware list
 * jump to them. A row's section code comes from CharacterParser: it is the first char of the
 * uppercased getSelling result for the name, or '#' when that result is empty.
 * getPositionForSection scans from the top and recomputes the code for every row it passes, so
 * each lookup calls getSelling once per row scanned.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellenex.my.personalinformation.HomeBean;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * Community rows; the section of a row is the first pinyin letter of its name.
 */
public class HomeAdapter extends BaseAdapter implements SectionIndexer {
	private List<HomeBean> list;
	private Context mContext;
	private CharacterParser parser = CharacterParser.getInstance();

	public HomeAdapter(Context mContext, List<HomeBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<HomeBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
		}
		((TextView) view.findViewById(R.id.title)).setText(list.get(position).getCity());
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		String selling = parser.getSelling(list.get(position).getCity()).toUpperCase();
		// Example: if getSelling returns "shanghai", the code is 'S', which is 83; an empty result
		// gives '#', which is 35.
		return selling.isEmpty() ? '#' : selling.charAt(0);
	}

	/** Position of the first row whose name starts with that letter, or -1. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
