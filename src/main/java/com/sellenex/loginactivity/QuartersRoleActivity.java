/*
 * Shows the three owner type names from the saved app configuration. It answers through the
 * activity result rather than through preferences, so a caller must start it for a result and read
 * the owner_type string extra on RESULT_OK.
 */
package com.sellenex.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.JSON.return_data;

/**
 * Lists the owner types of the app's config; a tap returns the type's key ("1" owner, "2" owner's
 * family, "3" tenant) as owner_type and closes.
 */
public class QuartersRoleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs app_config JSON that holds an owner_type object.
        return_data.owner_type t = new Gson().fromJson(SharedPreUtils.getString("app_config", this), return_data.class).owner_type;
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{t.cdoe1, t.cdoe2, t.cdoe3}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based, so the second row, position 1, returns "2" for the name
                // in cdoe2.
                setResult(RESULT_OK, new Intent().putExtra("owner_type", String.valueOf(position + 1)));
                finish();
            }
        });
        setContentView(list);
    }
}
