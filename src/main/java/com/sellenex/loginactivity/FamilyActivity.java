/*
 * Builds a one-column list of family role names from the saved app configuration. A tap writes two
 * preference entries and then closes the screen, so any screen that later reads family_role_id and
 * family_role_one sees the choice.
 */
package com.sellenex.loginactivity;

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
 * Lists the family roles of the app's config; a tap stores the role's id (its key, "1" to "10")
 * and name, and closes.
 */
public class FamilyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app_config must already hold JSON with a family_role object before this screen opens.
        return_data.family_role r = new Gson().fromJson(SharedPreUtils.getString("app_config", this), return_data.class).family_role;
        final String[] roles = {r.cdoe1, r.cdoe2, r.cdoe3, r.cdoe4, r.cdoe5, r.cdoe6, r.cdoe7, r.cdoe8, r.cdoe9, r.cdoe10};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, roles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based: the third row, position 2, stores "3" along with
                // roles[2], the text of cdoe3.
                SharedPreUtils.putString("family_role_id", String.valueOf(position + 1), FamilyActivity.this);
                SharedPreUtils.putString("family_role_one", roles[position], FamilyActivity.this);
                finish();
            }
        });
        setContentView(list);
    }
}
