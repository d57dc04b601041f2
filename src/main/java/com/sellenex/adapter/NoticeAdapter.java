/*
 * Shows a list of Notice items, one notice_item row per item, with the title, the hit count and
 * the post time of the item at each position. Rows are recycled: the Holder kept as the view's tag
 * saves looking up the three TextViews again when a row is reused.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.Notice;
import com.sellenex.yijiamen.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	List<Notice> notices;
	Context context;

	public NoticeAdapter(List<Notice> notices, Context context) {
		super();
		this.notices = notices;
		this.context = context;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order and shift when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// The row is inflated with a null parent, so the layout params on the row's XML root
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_item, null);
			holder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			holder.hits = (TextView) convertView.findViewById(R.id.hits);
			holder.post_time = (TextView) convertView
					.findViewById(R.id.post_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.article_title.setText(notices.get(position).getArticle_title());
		holder.hits.setText("点击" + ":" + notices.get(position).getHits());

		holder.post_time.setText("发布时间" + ":" + "  "
				+ notices.get(position).getPost_time());
		return convertView;
	}

	class Holder {
		TextView article_title,
				hits,
				post_time;
	}
}
