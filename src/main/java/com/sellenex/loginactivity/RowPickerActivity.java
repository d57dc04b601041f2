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
import com.sellenex.yijiamen.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A picker listing the rows a server request returns: a tap hands the row to pick(), which stores
 * it where the caller reads it, and closes.
 */
public abstract class RowPickerActivity extends BaseActivity {

    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JSONArray rows = new JSONArray();

    /** Fills the request: its module, action and fields. */
    protected abstract void request(HashMap<String, String> map);

    /** The text a row shows. */
    protected abstract String label(JSONObject row);

    /** Stores the picked row. */
    protected abstract void pick(JSONObject row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(rows.optJSONObject(position));
                finish();
            }
        });
        setContentView(list);
        HashMap<String, String> map = new HashMap<>();
        request(map);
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
            rows = found;
            for (int i = 0; i < rows.length(); i++) {
                labels.add(label(rows.optJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
        }
    };
}
