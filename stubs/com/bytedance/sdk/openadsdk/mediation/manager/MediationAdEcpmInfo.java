/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the eCPM of a shown ad. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
