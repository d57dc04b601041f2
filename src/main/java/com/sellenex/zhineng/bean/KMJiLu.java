/*
 * Read-only entry of five string fields with getters only; is_success stays text, so callers
 * compare strings rather than test a boolean.
 */
package com.sellenex.zhineng.bean;

public class KMJiLu {
    private String door_eq_name;
    private String is_success;
    private String link_type;
    private String open_type;
    private String post_time;

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    public String getIs_success() {
        return is_success;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getPost_time() {
        return post_time;
    }
}
