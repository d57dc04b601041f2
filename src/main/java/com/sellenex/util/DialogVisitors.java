/*
 * Parses the pass JSON only when showDialog runs and shows its four fields as labelled lines in an
 * AlertDialog. Keys that are missing come out as empty strings through optString.
 */
package com.sellenex.util;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows a scanned visitor pass: visitor, phone, room and how long it is valid. */
public class DialogVisitors {
    private Context context;
    private String json;

    public DialogVisitors(Context context, String json) {
        this.context = context;
        this.json = json;
    }

    public void showDialog() {
        String text;
        try {
            JSONObject pass = new JSONObject(json);
            text = "访客：" + pass.optString("visitor_name") + "\n电话：" + pass.optString("visitor_phone")
                    + "\n到访：" + pass.optString("room_address") + "\n有效期至：" + pass.optString("valid_until");
        } catch (JSONException e) {
            // Text that is not a JSON object is shown as it came.
            text = json;
        }
        new AlertDialog.Builder(context).setTitle("访客通行证").setMessage(text).setPositiveButton("知道了", null).show();
    }
}
