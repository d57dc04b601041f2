package com.sellenex.jpushutils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    //设置别名
    public static void setAlias(Context mContext, String pUsername) {
        // Alias calls use sequence 10000 and tag calls use 10001, so callbacks for the two kinds
        // can be told apart.
        JPushInterface.setAlias(mContext, 10000, pUsername);
    }

    //设置标签
    public static void setTag(Context mContext, String prov, String city, String cate, String site) {
        String proTag = "C" + prov;
        String cityTag = "B" + city;
        // The category tag includes the city, so city "12" with cate "3" gives "U123".
        String cateTag = "U" + city + cate;
        String siteTag = "R" + site;
        // The prefixes differ, so four distinct tags are added. A null argument becomes text, such
        // as "Cnull".
        Set<String> set = new HashSet<>();
        set.add(proTag);
        set.add(cityTag);
        set.add(cateTag);
        set.add(siteTag);
        Log.e("###########setTag", set.toString());
        JPushInterface.addTags(mContext, 10001, set);
    }

    //删除别名
    public static void deleteAlias(Context mContext) {
        JPushInterface.deleteAlias(mContext, 10000);
    }

    //删除标签
    public static void deleteTag(Context mContext) {
        JPushInterface.cleanTags(mContext, 10001);
    }
}
