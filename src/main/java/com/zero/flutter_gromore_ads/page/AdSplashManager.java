/*
 * Requests one splash ad of the given size for a slot, with the fallback network of the request
 * info, hands the outcome to the page's listener, and destroys the loaded ad with the page.
 */
package com.zero.flutter_gromore_ads.page;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

public class AdSplashManager {
    /**
     * The splash load gives up after this many milliseconds, and the SDK then reports the outcome
     * through the listener.
     */
    private static final int TIMEOUT_MS = 3500;

    /**
     * The activity field is not final because destroy clears it.
     */
    private Activity activity;
    private final int width;
    private final int height;
    private final MediationSplashRequestInfo requestInfo;
    private final TTAdNative.CSJSplashAdListener listener;
    /**
     * The ad is held only after a successful load, so that destroy can free it. The field stays
     * null if the load failed or has not finished.
     */
    private CSJSplashAd splashAd;

    public AdSplashManager(Activity activity, int width, int height, MediationSplashRequestInfo requestInfo,
                           TTAdNative.CSJSplashAdListener listener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.requestInfo = requestInfo;
        this.listener = listener;
    }

    public void loadSplashAd(String posId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(requestInfo).build())
                .build();
        // A wrapping listener stands between the SDK and the page's listener. Its only addition is
        // to record the loaded ad; every callback is forwarded unchanged.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // The ad is stored before it is forwarded, so a destroy made from within the
                // page's callback already finds it.
                splashAd = ad;
                listener.onSplashLoadSuccess(ad);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                listener.onSplashLoadFail(error);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                listener.onSplashRenderSuccess(ad);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                listener.onSplashRenderFail(ad, error);
            }
        }, TIMEOUT_MS);
    }

    /**
     * destroy frees the ad's mediation resources only when an ad was loaded. A second call finds
     * splashAd null and only clears the activity again.
     */
    public void destroy() {
        if (splashAd != null) {
            splashAd.getMediationManager().destroy();
            splashAd = null;
        }
        activity = null;
    }
}
