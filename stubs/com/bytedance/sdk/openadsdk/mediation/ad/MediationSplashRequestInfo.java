/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the fallback network of a splash request. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
    }
}
