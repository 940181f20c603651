/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): reward load outcome. */
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onFailed(String code, String errorMsg);

    void onLoadSuccess(RewardExpressAd ad);
}
