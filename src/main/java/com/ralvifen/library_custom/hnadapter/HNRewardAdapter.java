/*
 * Loads and shows rewarded video ads from the HnAds SDK for the mediation layer. On a pool thread,
 * load reads pre-cache, reward amount and reward name from the mediation slot and requests an ad.
 * The load listener stores the ad, reports success (with an eCPM under client bidding) and
 * attaches a listener that forwards clicks, impressions (as the show), impression failures (as
 * show errors) and closes. showAd, on the UI thread, plays the stored ad and maps the SDK's reward,
 * close and error callbacks to mediation reward, complete, skip and error events. The ad is
 * released and cleared when it closes or in onDestroy, after which isReadyCondition reports not
 * ready.
 */
package com.ralvifen.library_custom.hnadapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.reward.RewardAdLoad;

import java.util.HashMap;
import java.util.Map;

public class HNRewardAdapter extends MediationCustomRewardVideoLoader {
    static final String TAG = HNRewardAdapter.class.getSimpleName();
    private boolean isLoadSuccess;
    /**
     * Holds the loaded ad. Every use checks it for null because close and destroy release it.
     */
    RewardExpressAd mRewardExpressAd;
    /**
     * The reward granted during a show. It is read when the ad closes to build the reward item
     * passed to the mediation layer.
     */
    private RewardItem mRewardItem;
    /**
     * Once set to true this stays true for the instance, because nothing in the class sets it back
     * to false.
     */
    private boolean isRewarded = false;
    private final RewardAdLoadListener mAdLoadListener = new RewardAdLoadListener() {
        @Override
        public void onFailed(String code, String errorMsg) {
            Log.i(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
            // The SDK's string code is only logged. The mediation layer receives LOAD_ERROR with
            // the message.
            callLoadFail(HNConst.LOAD_ERROR, errorMsg);
        }

        @Override
        public void onLoadSuccess(RewardExpressAd ad) {
            Log.i(TAG, "onLoadSuccess, ad load success");
            mRewardExpressAd = ad;
            if (isClientBidding()) {
                double ecpm = mRewardExpressAd.getEcpm();
                // A negative eCPM is clamped to 0 before it is reported as the bid price.
                if (ecpm < 0) {
                    ecpm = 0;
                }
                Log.e(TAG, "ecpm:" + ecpm);
                callLoadSuccess(ecpm);
            } else {
                callLoadSuccess();
            }
            // The ad listener is attached after success has been reported, so ad events follow the
            // load report.
            mRewardExpressAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Log.i(TAG, "AdListener#onAdClicked");
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "AdListener#onAdClosed");
                    // Releasing here makes isReadyCondition return not ready, and later bid
                    // results are then ignored.
                    if (mRewardExpressAd != null) {
                        mRewardExpressAd.release();
                        mRewardExpressAd = null;
                    }
                    callRewardVideoAdClosed();
                }

                @Override
                public void onAdImpression() {
                    Log.i(TAG, "AdListener#onAdImpression");
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdImpressionFailed(int errorCode, String errorMsg) {
                    Log.i(TAG, "AdListener#onAdImpressionFailed#msg:" + errorMsg);
                    // The load was already reported as a success, so an impression failure is a
                    // show error; the mediation error callback takes no code.
                    callRewardVideoError();
                }

                @Override
                public void onMiniAppStarted() {
                    Log.i(TAG, "AdListener#onMiniAppStarted");
                }
            });
        }
    };

    /**
     * Reward amount, reward name and the pre-cache flag go into the SDK slot. The result comes
     * back through adLoadListener.
     */
    private void obtainAd(final String commonAppAdsId, final double rewardAmount, final String rewardName, final boolean preCacheVideo, RewardAdLoadListener adLoadListener) {
        Log.i(TAG, " obtainAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(commonAppAdsId) // 媒体的广告位id
                .setRewardAmount(rewardAmount) // 奖励的数量
                .setRewardName(rewardName) // 奖励的类型
                .setPreCacheVideo(preCacheVideo)
                .build();
        RewardAdLoad loader = new RewardAdLoad.Builder().setRewardAdLoadListener(adLoadListener).setAdSlot(adSlot).build();
        loader.loadAd();
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Checked directly on the calling thread from the current ad reference.
        if (mRewardExpressAd != null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(final Context context, com.bytedance.sdk.openadsdk.AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        Log.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的serviceConfig = " + serviceConfig);
        ThreadUtils.runOnThreadPool(new Runnable() {

            @Override
            public void run() {
                boolean isMute = false;
                // If the mediation slot is null, each value keeps its default: no pre-caching, an
                // amount of 1 and the fixed default name.
                if (adSlot.getMediationAdSlot() != null) {
                    isMute = adSlot.getMediationAdSlot().isMuted();
                }
                boolean preCacheVideo = false;
                if (adSlot.getMediationAdSlot() != null) {
                    // The pre-cache flag is taken from the slot's splash preload setting.
                    preCacheVideo = adSlot.getMediationAdSlot().isSplashPreLoad();
                }
                double rewardAmount = 1;
                if (adSlot.getMediationAdSlot() != null) {
                    rewardAmount = adSlot.getMediationAdSlot().getRewardAmount();
                }
                String rewardName = "使用次数";
                if (adSlot.getMediationAdSlot() != null) {
                    rewardName = adSlot.getMediationAdSlot().getRewardName();
                }
                // A non-empty rewardId in the config class overrides the slot id from the server
                // config.
                final String commonAppAdsId = TextUtils.isEmpty(HNAdapterConfig.rewardId) ? serviceConfig.getADNNetworkSlotId() : HNAdapterConfig.rewardId;
                obtainAd(commonAppAdsId, rewardAmount, rewardName, preCacheVideo, mAdLoadListener);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (mRewardExpressAd != null) {
            mRewardExpressAd.release();
            mRewardExpressAd = null;
        }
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
        Log.i(TAG, "receiveBidResult win=" + win + ",price=" + winPrice + ",reason=" + lossReason);
        super.receiveBidResult(win, winPrice, lossReason, extra);
        // With no ad held, for example after it closed, the bid result goes to the base class
        // only.
        if (mRewardExpressAd == null) {
            return;
        }
        if (win) {
            // winPrice is truncated to a long, and the second value is 10 lower; for example, 80.7
            // gives 80 and 70.
            mRewardExpressAd.sendWinNotification((long) winPrice, (long) winPrice - 10);
        } else {
            // The loss report uses a fixed reason of 1 and the bidder name "csj", not the
            // lossReason it was given.
            mRewardExpressAd.sendLossNotification((long) winPrice, 1, "csj", "");
        }
    }

    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "自定义的showAd");
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {

            @Override
            public void run() {
                if (mRewardExpressAd != null) {
                    // Under server bidding, the ad reports its own eCPM as a win just before
                    // showing, with a second price 10 lower; for example, 500 and 490.
                    if (isServerBidding()) {
                        mRewardExpressAd.sendWinNotification(mRewardExpressAd.getEcpm(), mRewardExpressAd.getEcpm() - 10);
                    }
                    mRewardExpressAd.show(activity, new RewardExpressAd.RewardAdStatusListener() {
                        @Override
                        public void onRewardAdClosed(boolean rewardVerify) {
                            // A reward item is passed on only if onRewarded fired during this
                            // instance's life, and its rewardVerify then always returns true.
                            if (isRewarded) {
                                callRewardVideoRewardVerify(new MediationRewardItem() {
                                    @Override
                                    public float getAmount() {
                                        // When no reward item was stored, the amount falls back to
                                        // 0 and the name to an empty string.
                                        if (mRewardItem != null) {
                                            return (float) mRewardItem.getAmount();
                                        } else {
                                            return 0;
                                        }
                                    }

                                    @Override
                                    public String getRewardName() {
                                        if (mRewardItem != null) {
                                            return mRewardItem.getType();
                                        } else {
                                            return "";
                                        }
                                    }

                                    @Override
                                    public boolean rewardVerify() {
                                        return true;
                                    }

                                    @Override
                                    public Map<String, Object> getCustomData() {
                                        HashMap<String, Object> map = new HashMap<>();
                                        // Copies the SDK item's extras into a new map for the
                                        // mediation layer.
                                        map.putAll(mRewardItem.getExtras());
                                        return map;
                                    }
                                });
                            }
                            Log.i(TAG, "onRewardAdClosed, isRewarded: " + isRewarded);
                            // Whether the video counts as complete or skipped follows the SDK's
                            // rewardVerify flag, separately from whether a reward was recorded.
                            if (rewardVerify) {
                                callRewardVideoComplete();
                            } else {
                                callRewardVideoSkippedVideo();
                            }

                        }

                        @Override
                        public void onRewardAdOpened() {
                            Log.i(TAG, "onRewardAdOpened");
                            // Show is reported once, from onAdImpression in the load listener.
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            // 激活奖励回调
                            isRewarded = true;
                            Log.i(TAG, "onRewarded, 成功获得奖励, amount: " + rewardItem.getAmount() + ", type: " + rewardItem.getType());
                            // Kept so that onRewardAdClosed can build the mediation reward item
                            // from it.
                            mRewardItem = rewardItem;
                        }

                        @Override
                        public void onVideoError(int error) {
                            Log.i(TAG, "onRewardAdFailedToShow,errorCode: " + error);
                            // The SDK's error code is only logged, because the mediation error
                            // callback takes no code.
                            callRewardVideoError();
                        }
                    });
                }
            }
        });


    }
}
