/*
 * Shows a three-role chooser (owner, owner's family member, tenant) in a list and, on "next",
 * saves the chosen label and opens a verification screen picked by a stored verify_type. The
 * adapter is given the flag list and the label list, and onClick later reads the selected index
 * from that same flag list. Registration data, city and community extras read in init are
 * forwarded only when verify_type is "3". The activity adds itself to ClassManager in onCreate and
 * removes itself in onDestroy.
 */
package com.sellenex.loginactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.adapter.IdChangeAdapter;
import com.sellenex.util.ClassManager;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class IdChangeNewActivity extends Activity implements View.OnClickListener {
	private ListView listView;

	private List<String> datas;

	private List<String> roleLabels;

	private ImageView back;

	private Button next;
	/**
	 * Fallback index: if no flag equals "1" when next is pressed, the previous value is kept (1 at
	 * first, which is the family-member role).
	 */
	private int change = 1;

	private String mapStr;

	private String city_name;

	private String community_name;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idchange_new);
		ClassManager.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	private void init() {
		mapStr = getIntent().getStringExtra("User_Register");
		city_name = getIntent().getStringExtra("city_name");
		community_name = getIntent().getStringExtra("community_name");
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.jump_next_button).setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		// datas and roleLabels are parallel lists: the flag at an index belongs to the label at the
		// same index. Index 0 starts selected.
		datas = new ArrayList<String>();
		roleLabels = new ArrayList<String>();
		datas.add("1");
		datas.add("0");
		datas.add("0");
		roleLabels.add("业主");
		roleLabels.add("业主家属");
		roleLabels.add("租客");
		IdChangeAdapter adapter = new IdChangeAdapter(datas, context, roleLabels);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jump_next_button:
				// With no stored community ids the success screen opens and this activity stays;
				// otherwise it simply closes.
				if (TextUtils.isEmpty(SharedPreUtils.getString("mycommunity_ids", "", context)))
					startActivity(new Intent(context, AudioSuccessActivity.class));
				else
					finish();
				break;
			case R.id.next:
				// the selected entry is marked with "1"
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).equals("1")) {
						change = i;
					}

				}
				// The label stored here is read back below as the "title" extra.
				SharedPreUtils.putString("owner_type1", roleLabels.get(change), context);
				if (change == 3 || change == 4) {
					startActivity(new Intent(context, ShangjiaAudioActivity.class).putExtra("change", change));
				} else if (change == 5) {
					startActivity(new Intent(context, WuyePeopleActivity.class));
				} else if (change == 6) {
					startActivity(new Intent(context, ShangPeopleActivity.class));

				} else {
					// A null or empty verify_type takes the same route as "1" or "2", but without
					// a title extra.
					String verify_type = SharedPreUtils.getString("verify_type", "", context);
					if (verify_type == null || verify_type.isEmpty()) {
						Intent intent = new Intent(context, YezhuIdActivity.class);
						// owner_type is one-based, so index 0 sends "1" and the tenant at index 2
						// sends "3".
						intent.putExtra("owner_type", change + 1 + "");
						startActivity(intent);
						finish();
					} else {
						// Values "1" and "2" send the same extras. Any value other than "1", "2"
						// or "3" starts nothing.
						if (verify_type.equals("1")) {
							Intent intent = new Intent(context, YezhuIdActivity.class);
							intent.putExtra("owner_type", change + 1 + "");
							intent.putExtra("title", SharedPreUtils.getString("owner_type1", context));
							startActivity(intent);
							finish();
						} else if (verify_type.equals("2")) {
							Intent intent = new Intent(context, YezhuIdActivity.class);
							intent.putExtra("title", SharedPreUtils.getString("owner_type1", context));
							intent.putExtra("owner_type", change + 1 + "");
							startActivity(intent);
							finish();
						} else if (verify_type.equals("3")) {
							// Unlike the other branches, this one does not finish, so back returns
							// here.
							SharedPreUtils.putString("YezhuIdActivity", "-1", context);
							Intent intent = new Intent(context, YezhuAuditActivity4.class);
							intent.putExtra("title", SharedPreUtils.getString("owner_type1", context));
							intent.putExtra("owner_type", change + 1 + "");
							intent.putExtra("User_Register", mapStr);
							intent.putExtra("city_name", city_name);
							intent.putExtra("community_name", community_name);
							startActivity(intent);
						}
					}
				}
				break;

			case io.rong.callkit.R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the manager drops this instance once it is
		// destroyed.
		ClassManager.getInstance().removeActivity(this);

	}

}
