/*
 * Shows CityBean rows in a ListView, each with its city name, plus a header on the first row of
 * its sort-letter group. getView asks getSectionForPosition for the row's section code, the first
 * char of its sort letters. It then asks getPositionForSection for the first row with that code,
 * and the header shows only when both point to this row. The list must already be grouped by sort
 * letters for each group to get one header, and sort letters must be non-empty or charAt(0)
 * throws.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellenex.my.personalinformation.CityBean;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * City rows sorted by section letter, with a header above the first row of each section.
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityBean> list;
	private Context mContext;

	public CityAdapter(Context mContext, List<CityBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<CityBean> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
		}
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		TextView title = (TextView) view.findViewById(R.id.title);
		CityBean bean = list.get(position);
		// Example: rows sorted "*", "*", "A" give codes 42, 42, 65. Rows 0 and 2 show headers and
		// row 1 hides its own.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			// The "*" group is labelled 热门城市 (hot cities); every other group is labelled with its
			// sort letters.
			catalog.setText(bean.getSortLetters().equals("*") ? "热门城市" : bean.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(bean.getCity());
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** Position of the first row in the section, or -1 when there is none. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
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
