/*
 * Shows labels as item_idchange rows with a check mark on the row whose datas entry is "1". datas
 * is also the selection state that a tap rewrites. datas must hold at least as many entries as
 * labels, since getView reads datas at each label position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * Single choice among identities: datas holds "1" for the chosen row and "0" for the others,
 * labels the row texts. Tapping a row chooses it.
 */
public class IdChangeAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;
	private List<String> labels;

	public IdChangeAdapter(List<String> datas, Context context, List<String> labels) {
		this.datas = datas;
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_idchange, parent, false);
		}
		((TextView) view.findViewById(R.id.title)).setText(labels.get(position));
		ImageView check = (ImageView) view.findViewById(R.id.check);
		check.setVisibility(datas.get(position).equals("1") ? View.VISIBLE : View.INVISIBLE);
		// The listener is set on every getView, so a recycled row reports its current position. A
		// tap on row 2 of three turns datas into "0", "0", "1" and redraws all rows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < datas.size(); i++) {
					datas.set(i, i == position ? "1" : "0");
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
