/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): interstitial load outcome. */
package com.hihonor.adsdk.base.api.interstitial;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialExpressAd ad);

    void onFailed(String code, String errorMsg);
}
