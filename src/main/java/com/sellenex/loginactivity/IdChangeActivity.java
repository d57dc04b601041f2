/*
 * Lets the user pick a role from a three-row list, then opens the matching identity-verification
 * screen. Rows are drawn by IdChangeAdapter from the datas flags and roleLabels. The chosen label
 * is saved under owner_type1, and the destination depends on the stored verify_type. The skip
 * button opens AudioSuccessActivity only when no community ids are stored; otherwise it just
 * closes.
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
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他登陆方式身份转换 登陆
 * */
public class IdChangeActivity extends Activity implements View.OnClickListener {

	/**
	 * Initialised to the activity itself at construction; used for intents, the adapter and
	 * SharedPreUtils.
	 */
	private Context context = IdChangeActivity.this;
	private ImageView back;
	private ListView listView;
	private List<String> datas;
	private Button next;
	private List<String> roleLabels;
	/**
	 * Index of the selected row, overwritten on Next whenever some row is flagged "1".
	 */
	private int change = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idchange_activity);
		init();
		setListener();
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listView);
		// The skip button gets its listener here rather than in setListener, and no field keeps
		// it.
		findViewById(R.id.jump_next_button).setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		datas = new ArrayList<String>();
		roleLabels = new ArrayList<String>();

		// Selection flags, one per row, with "1" marking the chosen row; the first row starts
		// selected. Order must match the labels in roleLabels.
		datas.add("1");
		datas.add("0");
		datas.add("0");

		roleLabels.add("业主");
		roleLabels.add("业主家属");
		roleLabels.add("租客");

		IdChangeAdapter idChangeAdapter = new IdChangeAdapter(datas, context,
				roleLabels);
		listView.setAdapter(idChangeAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jump_next_button:
			String communityIds = SharedPreUtils.getString("mycommunity_ids",
					"", context);
			if (TextUtils.isEmpty(communityIds)) {
				startActivity(new Intent(context, AudioSuccessActivity.class));
			} else {
				finish();
			}

			break;
		case R.id.next:
			// The last row flagged "1" wins, and with no flagged row change keeps its previous
			// value. For example, flags 0, 0, 1 give change 2, label 租客 and owner_type "3".
			for (int i = 0; i < datas.size(); i++) {
				String string = datas.get(i);
				if (string.equals("1")) {
					change = i;
				}
			}
			SharedPreUtils.putString("owner_type1", roleLabels.get(change), context);
			// With the three rows built in init, change is 0–2, so these branches need more rows
			// and matching labels in roleLabels.
			if (change == 3 || change == 4) {
				startActivity(new Intent(context, ShangjiaAudioActivity.class)
						.putExtra("change", change));

			} else if (change == 5) {
				startActivity(new Intent(context, WuyePeopleActivity.class));
			} else if (change == 6) {
				startActivity(new Intent(context, ShangPeopleActivity.class));
			} else {
				// verify_type "1" and "2" both open YezhuIdActivity with title and owner_type. "3"
				// stores "-1" under YezhuIdActivity and opens YezhuAuditActivity3. Any other
				// non-empty value starts nothing and the screen stays. An empty value opens
				// YezhuIdActivity without a title.
				String verify_type = SharedPreUtils.getString("verify_type",
						"", context);
				if (verify_type != null && !verify_type.isEmpty()) {
					if (verify_type.equals("1")) {
						Intent intent = new Intent(context,
								YezhuIdActivity.class);
						// owner_type is one-based: row index plus one.
						intent.putExtra("owner_type", "" + (change + 1));
						intent.putExtra("title",
								SharedPreUtils.getString("owner_type1", context));
						startActivity(intent);
						finish();
					} else if (verify_type.equals("2")) {
						Intent intent = new Intent(context,
								YezhuIdActivity.class);
						intent.putExtra("title",
								SharedPreUtils.getString("owner_type1", context));
						intent.putExtra("owner_type", "" + (change + 1));
						startActivity(intent);
						finish();
					} else if (verify_type.equals("3")) {
						String auto_identify = "" + (change + 1);
						SharedPreUtils.putString("YezhuIdActivity", "-1",
								context);
						Intent intent = new Intent(context,
								YezhuAuditActivity3.class);
						intent.putExtra("title",
								SharedPreUtils.getString("owner_type1", context));
						intent.putExtra("owner_type", "" + (change + 1));
						startActivity(intent);
						finish();
					}
				} else {
					Intent intent = new Intent(context, YezhuIdActivity.class);
					intent.putExtra("owner_type", "" + (change + 1));
					startActivity(intent);
					finish();
				}

			}

			break;
		default:
			break;
		}

	}

}
