/*
 * Holds one start-screen ad read from JSON; arrayADBeanFromData turns a JSON array into a list.
 * The five fields have getters but no setters, so their values come only from parsing.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A start-screen ad (the home data's boot_adv, cached as "openAD").
 */
public class ADBean {

    private String img_url;
    private String ad_url;
    private String open_type;
    private String app_id;
    private String app_key;

    /**
     * Unlike the Shop and BootAD parsers, there is no empty-list fallback, so null or empty text
     * yields null rather than an empty list.
     */
    public static List<ADBean> arrayADBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<List<ADBean>>() {
        }.getType());
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_key() {
        return app_key;
    }
}
