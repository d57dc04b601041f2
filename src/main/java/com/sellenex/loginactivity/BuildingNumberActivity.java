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
 * Lists the rooms of the community stored as Village_id; a tap stores the room where the callers
 * read it and closes.
 */
public class BuildingNumberActivity extends BaseActivity {

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JSONArray rooms = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject room = rooms.optJSONObject(position);
                for (String key : new String[]{"room_address", "building_id", "building_no", "unit_number", "room_id", "room_number"}) {
                    SharedPreUtils.putString(key, room.optString(key), BuildingNumberActivity.this);
                }
                finish();
            }
        });
        setContentView(list);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "community", "room_list");
        map.put("community_id", SharedPreUtils.getString("Village_id", this));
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
            rooms = found;
            for (int i = 0; i < rooms.length(); i++) {
                rows.add(rooms.optJSONObject(i).optString("room_address"));
            }
            adapter.notifyDataSetChanged();
        }
    };
}
