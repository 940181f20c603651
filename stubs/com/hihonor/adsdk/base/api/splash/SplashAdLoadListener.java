/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): splash load outcome. */
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onFailed(String code, String errorMsg);

    void onLoadSuccess(SplashExpressAd ad);
}
