/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): the init config. */
package com.hihonor.adsdk.base.init;

public class HnAdConfig {
    private String appId = "";

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final HnAdConfig config = new HnAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * This setter and each one after it drop their value in this stub, so only the app id
         * reaches the config, while the Honor SDK keeps them.
         */
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public Builder setWxOpenAppId(String wxOpenAppId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder useTestTools(boolean use) {
            return this;
        }

        public Builder setCustomController(HnCustomController controller) {
            return this;
        }

        public Builder setRewardListener(HnRewardListener listener) {
            return this;
        }

        public HnAdConfig build() {
            return config;
        }
    }
}
