/*
 * Reads every OtherCity row once in onCreate and builds the names in the same order for a plain
 * ListView. A tap takes the city at the tapped position, writes its name and id to shared
 * preferences, and closes. Results reach other screens only through those preferences.
 */
package com.sellenex.loginactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.bean.OtherCity_Dao;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the app's config; a tap stores the city as cityNmamw and city_id and
 * closes.
 */
public class ChangeCity1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the tap listener can capture the same list the names were built from.
        final List<OtherCity> cities;
        try {
            cities = new OtherCity_Dao(this).queryAll();
        } catch (SQLException e) {
            // A database failure is rethrown unchecked, so the activity fails to start instead of
            // showing an empty list.
            throw new IllegalStateException(e);
        }
        // Built in the order of cities, so a list position indexes cities directly.
        List<String> names = new ArrayList<>();
        for (OtherCity city : cities) {
            names.add(city.getRegion_name());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreUtils.putString("cityNmamw", cities.get(position).getRegion_name(), ChangeCity1Activity.this);
                SharedPreUtils.putString("city_id", cities.get(position).getRegion_id(), ChangeCity1Activity.this);
                // No setResult is called, so a caller that started this for a result gets
                // RESULT_CANCELED and must read the choice from preferences.
                finish();
            }
        });
        setContentView(list);
    }
}
