/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): the base of a custom network's ad loaders. The host calls loadCustomAd, which keeps the
 * service config (its bidding type) and calls the adapter's load; each callXxx tells the host.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

public abstract class MediationCustomLoader {
    private MediationCustomHost host;
    private MediationCustomServiceConfig serviceConfig;

    public final void loadCustomAd(Context context, AdSlot adSlot, MediationCustomServiceConfig config, MediationCustomHost host) {
        this.host = host;
        this.serviceConfig = config;
        load(context, adSlot, config);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public int getBiddingType() {
        return serviceConfig.getBiddingType();
    }

    protected final void call(String name, Object... args) {
        host.onAdapterCall(name, args);
    }

    public final void callLoadSuccess() {
        call("callLoadSuccess");
    }

    public final void callLoadSuccess(double ecpm) {
        call("callLoadSuccess", ecpm);
    }

    public final void callLoadFail(int code, String message) {
        call("callLoadFail", code, message);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
