/*
 * Bridges a splash ad from the Honor ad SDK into the mediation SDK's custom splash loader. load
 * creates a full-screen container and starts a request through obtainAd. On success, the listener
 * keeps the ad, forwards its click, impression and skip events, and puts the ad view into the
 * container. It then reports success, with an eCPM when client bidding applies. showAd moves the
 * container into the host view, and receiveBidResult and onDestroy act on the stored ad, so both
 * depend on a prior successful load.
 */
package com.ralvifen.library_custom.hnadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.splash.SplashAdLoad;

import java.util.Map;

/**
 * 开屏广告的自定义桥接器
 */
public class HNSplashAdapter extends MediationCustomSplashLoader {

    private static final String TAG = HNSplashAdapter.class.getSimpleName();
    /**
     * Set only in onLoadSuccess; receiveBidResult uses it without a null check, so it assumes a
     * load has already succeeded.
     */
    private SplashExpressAd mSplashExpressAd;
    /**
     * Created in load before the request is sent, so the listener always has a container to attach
     * the ad view to.
     */
    private ViewGroup splashAdView; // 开屏广告容器View
    /**
     * One listener instance serves every request this loader makes, and each callback writes into
     * the shared fields above.
     */
    private final SplashAdLoadListener mAdLoadListener = new SplashAdLoadListener() {
        public void onFailed(String code, String errorMsg) {
            // The Honor code and message are joined as "code,errorMsg" and reported under the
            // fixed HNConst.LOAD_ERROR code.
            Log.i(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
            // 开屏广告加载失败，调用回调方法
            callLoadFail(HNConst.LOAD_ERROR, code + "," + errorMsg);
        }

        /**
         * 开屏广告物料加载成功.
         * @param ad SplashExpressAd
         */
        public void onLoadSuccess(SplashExpressAd ad) {
            Log.i(TAG, "onLoadSuccess, ad load success");
            // 获取广告实例
            mSplashExpressAd = ad;
            // 获取开屏广告View
            View expressAdView = ad.getExpressAdView();

            // 监听广告事件并回传给聚合SDK
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.i(TAG, " AdListener#onAdClicked");
                    callSplashAdClicked();
                }

                public void onAdImpression() {
                    Log.i(TAG, "AdListener#onAdImpression");
                    //广告物料已曝光
                    callSplashAdShow();
                }

                // An impression failure is reported through the load-fail callback, passing the
                // Honor error code unchanged.
                public void onAdImpressionFailed(int errorCode, String msg) {
                    Log.i(TAG, "AdListener#onAdImpressionFailed#msg:" + msg);
                    // 广告物料曝光失败
                    callLoadFail(errorCode, msg);
                }

                @Override
                public void onAdSkip(int type) {
                    super.onAdSkip(type);
                    Log.i(TAG, "AdListener#onAdSkip");
                    callSplashAdSkip();
                }

                public void onMiniAppStarted() {
                    Log.i(TAG, "AdListener#onMiniAppStarted");
                }
            });

            // 开屏广告展示给最外层的广告容器
            splashAdView.removeAllViews();
            // The container is emptied first so it holds only the latest ad view.
            splashAdView.addView(expressAdView);

            //广告加载成功回调，客户端bidding时回传ecpm
            if (isClientBidding()) {
                double ecpm = mSplashExpressAd.getEcpm();
                // A negative eCPM is clamped, so a value of -5 is reported as 0.
                if (ecpm < 0) {
                    ecpm = 0;
                }
                Log.e(TAG, "ecpm:" + ecpm);
                callLoadSuccess(ecpm);
            } else {
                callLoadSuccess();
            }

        }
    };

    /**
     * 是否是客户端bidding
     * @return true：是bidding 广告
     */
    public boolean isClientBidding() {
        // A bidding type of 1 means client bidding and 2 means server bidding; any other value
        // makes both checks false.
        return getBiddingType() == 1;
    }

    /**
     * 是否是服务端bidding
     * @return true：是bidding 广告
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready once an ad has loaded; a pending or failed request leaves it not ready.
        if(mSplashExpressAd!=null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * 加载需要的广告
     * @param context Context
     * @param adSlot AdSlot
     * @param serviceConfig MediationCustomServiceConfig
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        Log.i(TAG, "Thread = " + Thread.currentThread().getName() + "加载到自定义的serviceConfig = " + serviceConfig);
        splashAdView = new FrameLayout(context);
        splashAdView.setLayoutParams( new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
        //如果本地写死了广告位id，则用本地填写的，否则用穿山甲后台配置的广告位Id
        String slotId = TextUtils.isEmpty(HNAdapterConfig.splashId)
                ? serviceConfig.getADNNetworkSlotId() : HNAdapterConfig.splashId;
        //发起广告请求
        obtainAd(slotId);
        Log.i(TAG, "start load=" + serviceConfig);
    }

    /**
     * 请求荣耀开屏广告.
     * @param slotId 广告位Id
     */
    public void obtainAd(String slotId) {
        com.hihonor.adsdk.base.AdSlot.Builder builder = new com.hihonor.adsdk.base.AdSlot.Builder();
        //设置广告位ID
        builder.setSlotId(slotId)
                .setLoadType(0);
        SplashAdLoad.Builder splashAdLoadBuilder = new SplashAdLoad.Builder();
        // Each call builds a fresh loader held only in this local variable; results arrive through
        // mAdLoadListener.
        SplashAdLoad splashAdLoad = splashAdLoadBuilder
                .setSplashAdLoadListener(mAdLoadListener)
                .setAdSlot(builder.build())
                .build();
        splashAdLoad.loadAd();
    }

    @Override
    public void onDestroy() {
        // Both checks cover a destroy that arrives before load or before a successful ad load.
        if (splashAdView != null) {
            splashAdView.removeAllViews();
        }
        if (mSplashExpressAd != null) {
            mSplashExpressAd.release(); //在不使用后销毁广告对象
        }
        super.onDestroy();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> adExtra) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, adExtra);
        //通知荣耀竞价结果
        if (isWin) {
            // The winning price is truncated to a long and sent with a second value 10 lower, so
            // 123.9 sends 123 and 113.
            mSplashExpressAd.sendWinNotification((long) winnerPrice, (long) winnerPrice - 10L);
        } else {
            // On a loss, the truncated price is sent with reason 1 and the label "csj".
            mSplashExpressAd.sendLossNotification((long) winnerPrice, 1, "csj", "");
        }
    }

    @Override
    public void showAd(ViewGroup container){
        // Nothing is added if load was never called, leaving the caller's container untouched.
        if(splashAdView!=null) {
            container.removeAllViews();
            container.addView(splashAdView);
        }
    }
}
