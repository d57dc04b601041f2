/*
 * Gson parses one JSON object into this read-only card state. The two flags stay strings and the
 * two times are longs.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

/** The red-packet lottery card of the home screen; times are in seconds. */
public class HomeRedBao {
    private String is_show_hongbao;
    private String is_open;
    /**
     * A value missing from the JSON leaves the long at 0.
     */
    private long start_time;
    private long last_time;

    public static HomeRedBao objectFromData(String str) {
        return new Gson().fromJson(str, HomeRedBao.class);
    }

    public String getIs_show_hongbao() {
        return is_show_hongbao;
    }

    public String getIs_open() {
        return is_open;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getLast_time() {
        return last_time;
    }
}
