/*
 * Plain holder for one home menu entry, filled by parsing or through the setters. Every field is a
 * String with a matching getter and setter, and no method reads or converts another field.
 */
package com.sellenex.bean;

/** One home menu entry; its app_home_id picks the screen it opens. */
public class CommunityHome {
    private String app_home_id;
    private String app_home_menu;
    private String img;
    /**
     * Kept as text; nothing here turns it into a boolean, so callers compare the string
     * themselves.
     */
    private String need_real_name;

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    public String getApp_home_menu() {
        return app_home_menu;
    }

    public void setApp_home_menu(String app_home_menu) {
        this.app_home_menu = app_home_menu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }
}
