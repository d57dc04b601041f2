package com.sellenex.loginactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the communities of the city stored as city_id; a tap stores the community as VillageName
 * and Village_id with its certification tips and level, and closes.
 */
public class YanZhengVillageActivity extends BaseActivity {

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JSONArray communities = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject community = communities.optJSONObject(position);
                SharedPreUtils.putString("VillageName", community.optString("community_name"), YanZhengVillageActivity.this);
                SharedPreUtils.putString("Village_id", community.optString("community_id"), YanZhengVillageActivity.this);
                SharedPreUtils.putString("certification_tips", community.optString("certification_tips"), YanZhengVillageActivity.this);
                SharedPreUtils.putString("certification_level", community.optString("certification_level"), YanZhengVillageActivity.this);
                finish();
            }
        });
        setContentView(list);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "community", "city_id");
        map.put("city_id", SharedPreUtils.getString("city_id", this));
        Futil.xutils(Command.TextUrl, map, mHandler, 1);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A refusal carries a message instead of the list, and the list stays empty.
            JSONArray found = ((JSONObject) msg.obj).optJSONArray("return_data");
            if (found == null) {
                return;
            }
            communities = found;
            for (int i = 0; i < communities.length(); i++) {
                rows.add(communities.optJSONObject(i).optString("community_name"));
            }
            adapter.notifyDataSetChanged();
        }
    };
}
