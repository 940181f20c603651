/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's app id and key, as the mediation host hands them to its init loader. */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;
    private final String appKey;

    public MediationCustomInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public String toString() {
        return "MediationCustomInitConfig{appId=" + appId + ", appKey=" + appKey + "}";
    }
}
