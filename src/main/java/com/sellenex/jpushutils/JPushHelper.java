/*
 * Wraps the JPush calls that bind a device to a username alias and to location tags, and that
 * remove them again. All alias calls pass request number 10000 and all tag calls pass 10001, so
 * any reply can be matched to the kind of request that caused it.
 */
package com.sellenex.jpushutils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    //设置别名
    public static void setAlias(Context mContext, String pUsername) {
        JPushInterface.setAlias(mContext, 10000, pUsername);
    }

    //设置标签
    public static void setTag(Context mContext, String communityId, String buildingId, String unitNumber, String roomId) {
        // The one-letter prefixes keep tags from different levels apart: community "5" gives "C5"
        // while building "5" gives "B5".
        String communityTag = "C" + communityId;
        String buildingTag = "B" + buildingId;
        // The unit tag includes the building, so building "12" with unit "3" gives "U123".
        String unitTag = "U" + buildingId + unitNumber;
        String roomTag = "R" + roomId;
        // Because each tag starts with a different letter, the set always holds exactly four
        // entries.
        Set<String> set = new HashSet<>();
        set.add(communityTag);
        set.add(buildingTag);
        set.add(unitTag);
        set.add(roomTag);
        Log.e("###########setTag", set.toString());
        // addTags adds to the device's current tags rather than replacing them, and deleteTag
        // clears them all.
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
