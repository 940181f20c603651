/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's interstitial loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomLoader {
    public abstract void showAd(Activity activity);

    public final void callInterstitialShow() {
        call("callInterstitialShow");
    }

    public final void callInterstitialAdClick() {
        call("callInterstitialAdClick");
    }

    public final void callInterstitialClosed() {
        call("callInterstitialClosed");
    }
}
