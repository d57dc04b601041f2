// Stand-in for Umeng Share 6.0.x: keeps the platform keys the app sets.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * Keys are only stored here and no code in this stub reads them, while Umeng hands them to
     * each platform's share SDK.
     */
    private static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(SHARE_MEDIA.WEIXIN, appId, appSecret);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        put(SHARE_MEDIA.SINA, appKey, appSecret);
    }

    public static void setQQZone(String appId, String appKey) {
        put(SHARE_MEDIA.QQ, appId, appKey);
    }

    private static synchronized void put(SHARE_MEDIA platform, String key, String secret) {
        keys.put(platform, new String[]{key, secret});
    }
}
