/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's splash loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomLoader {
    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        call("callSplashAdShow");
    }

    public final void callSplashAdClicked() {
        call("callSplashAdClicked");
    }

    public final void callSplashAdSkip() {
        call("callSplashAdSkip");
    }
}
