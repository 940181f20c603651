/* Requests one full-screen interstitial for a slot and hands the outcome to the page's listener. */
package com.zero.flutter_gromore_ads.page;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdInterstitialFullManager {
    private final Activity activity;
    private final TTAdNative.FullScreenVideoAdListener listener;

    public AdInterstitialFullManager(Activity activity, TTAdNative.FullScreenVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Each call builds a slot with only the code id and starts a new load. The manager keeps no
     * ad, so whatever the load returns reaches only the listener given at construction.
     */
    public void loadAdWithCallback(String posId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, listener);
    }
}
