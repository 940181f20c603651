/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): the reward ad loader. */
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInAd;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;

public class RewardAdLoad {
    private RewardAdLoadListener listener;
    private AdSlot adSlot;

    /**
     * The listener answers within this call in this stub, not later after a network load as in the
     * Honor SDK.
     */
    public void loadAd() {
        StandInAd.load(adSlot, listener::onFailed, listener::onLoadSuccess);
    }

    public static class Builder {
        private final RewardAdLoad load = new RewardAdLoad();

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public RewardAdLoad build() {
            return load;
        }
    }
}
