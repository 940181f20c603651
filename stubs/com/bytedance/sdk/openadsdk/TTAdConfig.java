/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the init config. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId = "";

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
