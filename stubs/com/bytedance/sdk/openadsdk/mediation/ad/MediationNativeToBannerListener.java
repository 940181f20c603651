/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): turns a native ad into a banner view; by default there is none. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public class MediationNativeToBannerListener {
    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo ad) {
        return null;
    }
}
