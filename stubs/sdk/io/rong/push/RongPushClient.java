// Stand-in for RongCloud Push (vendor push channels for RongCloud IM): keeps the push config; no push channel exists here.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
