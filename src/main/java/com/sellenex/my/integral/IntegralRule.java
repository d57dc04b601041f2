/*
 * Screen that lists point rules loaded from a local database through Itegral_rule_Dao. onCreate
 * builds the DAO and a ListView whose adapter holds the same ArrayList that onResume empties and
 * refills from queryAll each time the activity comes to the foreground. The back image finishes
 * the activity.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Itegral_rule_Dao;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class IntegralRule extends Activity implements View.OnClickListener{

	private ListViewAdapter adapter;
	private ListView mlistView;
	private ArrayList<Itegral_rule> list;
	Itegral_rule_Dao INdao;
	private Context context;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_rule);
		INdao = new Itegral_rule_Dao(this);
		// initView must run before initListerner, which dereferences back.
		init();
		initView();
		initListerner();
		
		
	}
	private void initListerner() {
		back.setOnClickListener(this);
		
	}
	private void initView() {
		back = (ImageView) findViewById(com.sellenex.yijiamen.R.id.back);
		context = this;
	}
	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Itegral_rule>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	@Override
	protected void onResume() {
		// Clearing first keeps repeated resumes from stacking duplicate rows. If queryAll throws,
		// the exception is logged and notifyDataSetChanged is skipped for that resume.
		if (list.size() > 0) {
			list.clear();
		}
		try {
			list.addAll(INdao.queryAll());
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == com.sellenex.yijiamen.R.id.back ) {
			finish();
		}
	}

	class ListViewAdapter extends BaseAdapter {
		/**
		 * Same instance as the activity's list, so a refill needs only notifyDataSetChanged.
		 */
		ArrayList<Itegral_rule> list;
		public ListViewAdapter(ArrayList<Itegral_rule> list){
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder;
			// Recycled rows reuse the ViewHoder stored in the view's tag, which skips the
			// findViewById lookups.
			if (convertView == null) {
				viewHoder = new ViewHoder();
				convertView = LayoutInflater.from(IntegralRule.this).inflate(R.layout.my_integral_rule_item, null);
				viewHoder.option = (TextView) convertView.findViewById(R.id.option);
				viewHoder.point = (TextView) convertView.findViewById(R.id.point);
				convertView.setTag(viewHoder);
			}else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			viewHoder.option.setText(list.get(position).getOption());
			// The point value is shown with a leading plus; for example, 5 becomes "+5".
			viewHoder.point.setText("+"+list.get(position).getPoint());
			return convertView;
		}
		class ViewHoder {
			TextView option;
			TextView point;
		}
	}
}
