// Stand-in for RongCloud Push (vendor push channels for RongCloud IM): the push config value object and its builder.
package io.rong.push.pushconfig;

public class PushConfig {
    private String miAppId;
    private String miAppKey;
    private boolean enableHWPush;
    private String oppoAppKey;
    private String oppoAppSecret;
    private boolean enableVivoPush;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableMiPush(String miAppId, String miAppKey) {
            config.miAppId = miAppId;
            config.miAppKey = miAppKey;
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            config.enableHWPush = enable;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.enableVivoPush = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
