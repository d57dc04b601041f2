package com.sellenex.util;

import android.content.Context;
import android.content.Intent;

import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.bean.Community;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.zhineng.activity.LLKActivity1;

/**
 * Opens screens on behalf of the home menu and the "my community" rows.
 */
public class TiaoZhuanUtils {

    /** Opens the property-services screen on the given entry (type) with its title. */
    public static void tiaoWuYe(Context context, int type, String title) {
        context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("type", type).putExtra("title", title));
    }

    /**
     * Opens a home menu entry: 一键开门 opens the door screen, which opens by itself once the keys
     * load (homeCan); any other entry the property-services screen on that entry. An entry that
     * needs real-name verification is refused while the current community is not verified.
     */
    public static void Go(boolean certified, Context context, CommunityHome item, Community community, String propertyTelephone, String weatherTxt) {
        if ("Y".equals(item.getNeed_real_name()) && !certified) {
            ToastUtil.show("只有通过实名认证才能使用此功能");
            return;
        }
        if ("一键开门".equals(item.getApp_home_menu())) {
            context.startActivity(new Intent(context, LLKActivity1.class).putExtra("homeCan", true));
            return;
        }
        context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("type", item.getApp_home_id())
                .putExtra("title", item.getApp_home_menu()).putExtra("tag", certified)
                .putExtra("property_full_name", community.getProperty_full_name())
                .putExtra("property_telephone", propertyTelephone).putExtra("weather_txt", weatherTxt));
    }
}
