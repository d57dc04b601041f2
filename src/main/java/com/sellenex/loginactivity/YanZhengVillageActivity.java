package com.sellenex.loginactivity;

import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Lists the communities of the city stored as city_id; a tap stores the community as VillageName
 * and Village_id with its certification tips and level, and closes.
 */
public class YanZhengVillageActivity extends RowPickerActivity {

    @Override
    protected void request(HashMap<String, String> map) {
        Encrypt.setMap(map, "ml_api", "community", "city_id");
        map.put("city_id", SharedPreUtils.getString("city_id", this));
    }

    @Override
    protected String label(JSONObject community) {
        return community.optString("community_name");
    }

    @Override
    protected void pick(JSONObject community) {
        SharedPreUtils.putString("VillageName", community.optString("community_name"), this);
        SharedPreUtils.putString("Village_id", community.optString("community_id"), this);
        SharedPreUtils.putString("certification_tips", community.optString("certification_tips"), this);
        SharedPreUtils.putString("certification_level", community.optString("certification_level"), this);
    }
}
