/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): the mediation host's side, which hears each call a custom adapter makes back to it. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public interface MediationCustomHost {
    void onAdapterCall(String name, Object... args);
}
