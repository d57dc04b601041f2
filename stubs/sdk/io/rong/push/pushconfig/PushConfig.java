// Stand-in for RongCloud Push (vendor push channels for RongCloud IM): the push config value object and its builder.
package io.rong.push.pushconfig;

public class PushConfig {
    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableMiPush(String miAppId, String miAppKey) {
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
