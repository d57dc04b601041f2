package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A community notice of the home ticker and the notice list (named after the weather slot it took). */
public class WeatherBean implements Serializable {
    private String notice_content;

    public static List<WeatherBean> arrayWeatherBeanFromData(String str) {
        List<WeatherBean> list = new Gson().fromJson(str, new TypeToken<List<WeatherBean>>() {
        }.getType());
        return list == null ? new ArrayList<WeatherBean>() : list;
    }

    public String getNotice_content() {
        return notice_content;
    }
}
