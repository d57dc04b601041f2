package com.sellenex.loginactivity;

import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Lists the rooms of the community stored as Village_id; a tap stores the room where the callers
 * read it and closes.
 */
public class BuildingNumberActivity extends RowPickerActivity {

    @Override
    protected void request(HashMap<String, String> map) {
        Encrypt.setMap(map, "ml_api", "community", "room_list");
        map.put("community_id", SharedPreUtils.getString("Village_id", this));
    }

    @Override
    protected String label(JSONObject room) {
        return room.optString("room_address");
    }

    @Override
    protected void pick(JSONObject room) {
        for (String key : new String[]{"room_address", "building_id", "building_no", "unit_number", "room_id", "room_number"}) {
            SharedPreUtils.putString(key, room.optString(key), this);
        }
    }
}
