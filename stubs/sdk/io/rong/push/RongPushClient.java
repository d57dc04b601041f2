// Stand-in for RongCloud Push (vendor push channels for RongCloud IM): no push channel exists here.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    public static void setPushConfig(PushConfig config) {
    }
}
