/*
 * Loads and shows interstitial ads from the HnAds SDK on behalf of the mediation layer. load picks
 * a slot id, then on a pool thread checks that the context is an Activity and starts an SDK load.
 * The load listener stores the ad and reports success, with an eCPM under client bidding, or
 * reports failure; a loaded ad gets a listener that forwards clicks, impressions (as the show) and
 * closes. isReadyCondition, receiveBidResult and showAd all act on that stored ad, and
 * onDestroy clears it. showAd runs on the UI thread and shows the ad only if one is held.
 */
package com.ralvifen.library_custom.hnadapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.interstitial.InterstitialAdLoad;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class HNPopAdapter extends MediationCustomInterstitialLoader {
    private static final String TAG = HNPopAdapter.class.getSimpleName();
    private boolean isLoadSuccess;
    /**
     * Written by the load listener. Null means nothing has loaded yet or the adapter has been
     * destroyed.
     */
    private InterstitialExpressAd mInterstitialAd;
    private final InterstitialAdLoadListener mAdLoadListener = new InterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(InterstitialExpressAd ad) {
            Log.i(TAG, "onAdLoaded");
            mInterstitialAd = ad;
            if (isClientBidding()) {
                double ecpm = ad.getEcpm();
                // A negative eCPM is clamped before the bid is reported; for example, -1 becomes
                // 0.
                if (ecpm < 0) {
                    ecpm = 0;
                }
                Log.e(TAG, "ecpm:" + ecpm);
                callLoadSuccess(ecpm);
            } else {
                callLoadSuccess();
            }
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Log.i(TAG, "AdListener#onAdClicked");
                    callInterstitialAdClick();
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "AdListener#onAdClosed");
                    callInterstitialClosed();
                }

                @Override
                public void onAdImpression() {
                    Log.i(TAG, "AdListener#onAdImpression");
                    callInterstitialShow();
                }
            });
        }

        @Override
        public void onFailed(String code, String errorMsg) {
            Log.i(TAG, "onFailed" + code + "," + errorMsg);
            // The SDK's string code is only logged. The mediation layer always receives
            // LOAD_ERROR.
            callLoadFail(HNConst.LOAD_ERROR, errorMsg);
        }
    };

    /**
     * Builds a new slot and loader on each call. The result arrives through adLoadListener, not
     * through a return value.
     */
    private void loadInterstitialAd(Context activity, String encryptAdId, InterstitialAdLoadListener adLoadListener) {
        Log.i(TAG, "loadInterstitialAd:" + encryptAdId);
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(encryptAdId) // 媒体的广告位id
                .build();
        InterstitialAdLoad loader = new InterstitialAdLoad.Builder().setInterstitialAdLoadListener(adLoadListener)
                .setAdSlot(adSlot)
                .build();
        loader.loadAd();
    }

    public boolean isClientBidding() {
        // As these two checks read it, bidding type 1 means client bidding and type 2 means server
        // bidding.
        return getBiddingType() == 1;
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {


        // The null check runs on a pool thread while the caller blocks for up to 500 ms waiting
        // for it.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                if (mInterstitialAd != null) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });
        try {
            // 获取广告平台SDK返回的结果
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            // 结果获取超时或异常时，假定广告当前不可用
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }


    @Override
    public void load(Context context, com.bytedance.sdk.openadsdk.AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {

        Log.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的serviceConfig = " + serviceConfig);
        // A non-empty popId in the config class overrides the slot id from the server config.
        final String finalSlotId = TextUtils.isEmpty(HNAdapterConfig.popId) ? serviceConfig.getADNNetworkSlotId() : HNAdapterConfig.popId;
        final Context activity = context;
        context.getApplicationContext();
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // A non-Activity context fails the load at once without reaching the SDK.
                if(!(activity instanceof Activity)){
                    callLoadFail(HNConst.LOAD_ERROR, "context is not Activity");
                    return;
                }

                loadInterstitialAd(activity, finalSlotId, mAdLoadListener);

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        mInterstitialAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        // With no ad held, the bid result goes to the base class only.
        if (mInterstitialAd == null) {
            return;
        }
        if (win) {
            // winPrice is truncated to a long, and the second value is 10 lower; for example,
            // 123.9 gives 123 and 113.
            mInterstitialAd.sendWinNotification((long) winPrice, (long) winPrice - 10);
        } else {
            // The loss report uses the truncated winPrice, a fixed reason of 1 and the bidder name
            // "csj", not the lossReason it was given.
            mInterstitialAd.sendLossNotification((long) winPrice, 1, "csj", "");
        }
    }

    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "自定义的showAd");
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // If the ad was destroyed before this runs, nothing is shown. The show event comes
                // from the ad listener's impression.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(activity);
                }
            }
        });
    }
}
