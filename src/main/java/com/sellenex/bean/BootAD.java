package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** A start-up advert (boot_adv); the home screen lists them and the splash shows them. */
public class BootAD {
    private String img_url;
    private String ad_url;

    public static List<BootAD> arrayBootADFromData(String str) {
        List<BootAD> list = new Gson().fromJson(str, new TypeToken<List<BootAD>>() {
        }.getType());
        return list == null ? new ArrayList<BootAD>() : list;
    }

    public String getImg_url() {
        return img_url;
    }
}
