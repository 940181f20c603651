/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): an ad's mediation manager. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String ecpm;
    private boolean destroyed;

    public MediationBaseManager(String ecpm) {
        this.ecpm = ecpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo(ecpm);
    }

    public boolean isExpress() {
        return true;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
