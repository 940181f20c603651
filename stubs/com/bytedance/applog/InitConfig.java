/* Stand-in for the AppLog SDK's InitConfig (an analytics service, not rebuilt): it keeps its settings. */
package com.bytedance.applog;

/**
 * The settings are only kept for toString, which AppLog.init prints. The SDK applies them at init.
 */
public class InitConfig {
    final String appId;
    final String channel;
    boolean autoStart;
    boolean abEnable;
    boolean autoTrackEnabled;
    boolean iccIdEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }

    public void setAbEnable(boolean abEnable) { this.abEnable = abEnable; }

    public void setAutoTrackEnabled(boolean enabled) { this.autoTrackEnabled = enabled; }

    public void setIccIdEnabled(boolean enabled) { this.iccIdEnabled = enabled; }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", autoStart=" + autoStart
                + ", abEnable=" + abEnable + ", autoTrack=" + autoTrackEnabled + ", iccId=" + iccIdEnabled + "}";
    }
}
