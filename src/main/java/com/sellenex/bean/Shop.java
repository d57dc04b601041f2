/*
 * Gson fills goods entries from a JSON array. arrayShopFromData returns the parsed list, and the
 * getters read the name, price and image, while goods_id is kept but has no getter.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** A hot goods entry of the home screen. */
public class Shop {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_img;

    public static List<Shop> arrayShopFromData(String str) {
        List<Shop> list = new Gson().fromJson(str, new TypeToken<List<Shop>>() {
        }.getType());
        // Gson gives null for empty text, so callers get an empty list instead.
        return list == null ? new ArrayList<Shop>() : list;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_img() {
        return goods_img;
    }
}
