package com.zero.flutter_gromore_ads.page;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.zero.flutter_gromore_ads.PluginDelegate;
import com.zero.flutter_gromore_ads.event.AdErrorEvent;
import com.zero.flutter_gromore_ads.event.AdEvent;
import com.zero.flutter_gromore_ads.event.AdEventHandler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

/**
 * 全屏插屏 广告
 */
public class InterstitialFullPage extends BaseAdPage {
    private final String TAG = InterstitialFullPage.class.getSimpleName();
    private TTFullScreenVideoAd ad;
    private boolean isShow;
    private int orientation = 1;


    @Override
    public void loadAd(@NonNull MethodCall methodCall) {
        boolean muted = methodCall.argument("muted");
        new AdInterstitialFullManager(activity, fullScreenVideoListener).loadAdWithCallback(adPosId);

    }

    @Override
    public void showAd(Activity activity, MethodCall methodCall, BinaryMessenger messenger) {
        this.activity = activity;
        this.adPosId = methodCall.argument("posId");
        isShow = methodCall.argument("isShow");
        orientation = methodCall.argument("orientation");
        if (isShow && ad != null && ad.getMediationManager().isReady()) {
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            ad.showFullScreenVideoAd(activity);
        } else {
            if (ad != null) {
                ad.getMediationManager().destroy();
                ad = null;
            }
            loadAd(methodCall);
        }

    }

    /**
     * 全屏视频播放回调类
     */
    TTAdNative.FullScreenVideoAdListener fullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "onInterstitialLoadFail code:" + code + " msg:" + message);
            AdEventHandler.getInstance().sendEvent(new AdErrorEvent(adPosId, code, message));
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd mttFullVideoAd) {
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, "onAdLoaded"));
            ad = mttFullVideoAd;
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd mttFullVideoAd) {
            ad = mttFullVideoAd;
            if (isShow && ad != null && ad.getMediationManager().isReady()) {
                ad.setFullScreenVideoAdInteractionListener(interactionListener);
                ad.showFullScreenVideoAd(activity);
            }
        }
    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (ad != null) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                if (showEcpm != null) {
                    PluginDelegate.calcLTV(showEcpm.getEcpm());
                }
            }
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, "onAdExposure"));
        }

        @Override
        public void onAdVideoBarClick() {
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, "onAdClicked"));
        }

        @Override
        public void onAdClose() {
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, "onAdClosed"));
            if (ad != null) {
                ad.getMediationManager().destroy();
                ad = null;
            }
        }

        @Override
        public void onVideoComplete() {
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, "onAdComplete"));
        }

        @Override
        public void onSkippedVideo() {
            AdEventHandler.getInstance().sendEvent(new AdEvent(adPosId, ""));
        }
    };

}
