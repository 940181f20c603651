/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): the splash ad loader. */
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInAd;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;

public class SplashAdLoad {
    private SplashAdLoadListener listener;
    private AdSlot adSlot;

    /**
     * The listener answers within this call in this stub, not later after a network load as in the
     * Honor SDK.
     */
    public void loadAd() {
        StandInAd.load(adSlot, listener::onFailed, listener::onLoadSuccess);
    }

    public static class Builder {
        private final SplashAdLoad load = new SplashAdLoad();

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public SplashAdLoad build() {
            return load;
        }
    }
}
