/*
 * onCreate shows a ListView backed by names and requests province_list through Futil.xutils, with
 * handler as the reply target. handler parses each returned row into a Province, saves it, adds it
 * to provinces, then calls show. Taps move through two levels: the first tap fixes province and
 * shows its cities, and the second returns. show rewrites names in place, and names is the
 * adapter's own backing list.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.Province_Dao;
import com.sellenex.bean.bean.Province;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.yijiamen.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Province and city picker (Join starts it for request 101): the provinces from the server, then
 * the picked province's cities. The provinces are stored as Province rows, by which Join finds the
 * ids of the picked names; a city closes it with result 101 and the two names.
 */
public class CascadeCity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled only by handler, in reply order. While the province level is shown, a list position
     * indexes this list directly.
     */
    private final List<Province> provinces = new ArrayList<Province>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Null until the first tap. It decides whether a tap picks a province or a city.
     */
    private Province province;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            try {
                // return_data is an array of province rows, and each row carries its cities under
                // "city".
                JSONArray rows = ((JSONObject) msg.obj).getJSONArray("return_data");
                Province_Dao dao = new Province_Dao(CascadeCity.this);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // A Province row keeps its cities as JSON text.
                    row.put("province", row.getJSONArray("city").toString());
                    Province p = gson.fromJson(row.toString(), Province.class);
                    // The city text stored in "province" is parsed back into a list of Province,
                    // one per city, and onItemClick and show read that list.
                    p.setProvinces(gson.<List<Province>>fromJson(p.getProvince(), new TypeToken<List<Province>>() {
                    }.getType()));
                    dao.save(p);
                    provinces.add(p);
                }
            } catch (JSONException | SQLException e) {
                // On a JSON or database error, the rows handled so far stay in provinces, and the
                // remaining rows are skipped.
                e.printStackTrace();
            }
            // Outside the try, so the list still refreshes with whatever rows were parsed before
            // an error.
            show(provinces);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The adapter keeps the names list itself, so show must change names in place and notify;
        // it must not assign a new list.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        HashMap<String, String> params = new HashMap<String, String>();
        Encrypt.setMap(params, "ml_api", "region", "province_list");
        Futil.xutils(Command.TextUrl, params, handler, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null province means the list is still on the province level.
        if (province == null) {
            // Valid because show(provinces) filled names in the same order as provinces.
            province = provinces.get(position);
            show(province.getProvinces());
        } else {
            // The province name comes from the earlier pick, and the city name from the tapped
            // position in that province's city list.
            setResult(101, new Intent().putExtra("mCurrentProviceName", province.getRegion_name())
                    .putExtra("mCurrentCityName", province.getProvinces().get(position).getRegion_name()));
            finish();
        }
    }

    /**
     * Clears names and refills it with each row's region_name in order, then tells the adapter to
     * redraw.
     */
    private void show(List<Province> rows) {
        names.clear();
        for (Province p : rows) {
            names.add(p.getRegion_name());
        }
        adapter.notifyDataSetChanged();
    }
}
