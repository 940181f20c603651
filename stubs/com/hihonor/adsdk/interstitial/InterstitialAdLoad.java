/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): the interstitial ad loader. */
package com.hihonor.adsdk.interstitial;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;

public class InterstitialAdLoad {
    private InterstitialAdLoadListener listener;
    private AdSlot adSlot;

    /**
     * The listener hears at once, inside this call, not after a network request as in the Honor
     * SDK.
     */
    public void loadAd() {
        StandInAd.load(adSlot, listener::onFailed, listener::onAdLoaded);
    }

    public static class Builder {
        private final InterstitialAdLoad load = new InterstitialAdLoad();

        public Builder setInterstitialAdLoadListener(InterstitialAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public InterstitialAdLoad build() {
            return load;
        }
    }
}
