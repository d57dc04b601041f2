/*
 * Holds one home-screen banner advert's nine fields as strings, set through setters. There are no
 * getters here, so the values are written but not read through this class.
 */
package com.sellenex.bean.bean;

/** One banner advert of the home screen. */
public class adv_list {
    /**
     * Every field starts null and stays null until its setter is called; the setters accept null
     * and empty strings without checks.
     */
    private String ad_list_id;
    private String ad_name;
    private String ad_pos_id;
    private String ad_url;
    private String app_id;
    private String app_key;
    private String app_value;
    private String img_url;
    private String open_type;

    public void setAd_list_id(String ad_list_id) {
        this.ad_list_id = ad_list_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_value(String app_value) {
        this.app_value = app_value;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }
}
