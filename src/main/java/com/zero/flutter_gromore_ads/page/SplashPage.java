package com.zero.flutter_gromore_ads.page;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.zero.flutter_gromore_ads.PluginDelegate;
import com.zero.flutter_gromore_ads.utils.ResourceUtil;
import com.zero.flutter_gromore_ads.utils.UIUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * 开屏
 */
public class SplashPage implements PlatformView {
    private static final String TAG = "SplashPage";
    private AdSplashManager mAdSplashManager;
    private Activity mActivity;
    private ViewGroup mAdSplashContainer;
    private MethodChannel channel;
    private CSJSplashAd.SplashAdListener mSplashAdListener;
    public static String bottomAppid = "";
    public static String bottomUnitId = "";
    public static String posId = "";

    private String bannerLogo;
    private int width = 0;
    private int height = 0;
    private LinearLayout mSplashContainer;

    public SplashPage(Context context, Activity activity, BinaryMessenger messenger, int id, Map<String, Object> params) {
        this.mActivity = activity;
        posId = params.get("androidCodeId").toString();
        bottomAppid = params.get("bottomAppId").toString();
        bottomUnitId = params.get("bottomUnitId").toString();
        this.width = ((Double) params.get("expressViewWidth")).intValue();
        this.height = ((Double) params.get("expressViewHeight")).intValue();

        Object logoObj = params.get("logo");
        bannerLogo = (logoObj == null) ? "" : logoObj.toString().trim();

        channel = new MethodChannel(messenger, "flutter_gromore_ads_splash_" + id);
        mSplashContainer = new LinearLayout(context);
        View view = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "activity_ad_splash"), mSplashContainer);
        mAdSplashContainer = view.findViewById(ResourceUtil.getId(mActivity, "splash_ad_container"));
        ImageView logoView = view.findViewById(ResourceUtil.getId(mActivity, "splash_ad_logo"));
        boolean showLogo = !bannerLogo.isEmpty() && !"null".equalsIgnoreCase(bannerLogo);
        logoView.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        if (showLogo) {
            logoView.setImageResource(ResourceUtil.getDrawableId(mActivity, bannerLogo));
        }

        this.width = UIUtils.getScreenWidthInPx(context);
        this.height = UIUtils.getScreenHeightInPx(context);
        // the visible logo's height (negative layout values count as 0) is kept free below the ad
        this.height = Math.max(1, this.height - Math.max(0, showLogo && logoView.getLayoutParams() != null ? logoView.getLayoutParams().height : 0));

        loadSplashAd();
    }

    private void loadSplashAd() {
        initListener();
        MediationSplashRequestInfo requestInfo = new MediationSplashRequestInfo(
                "pangle",
                bottomUnitId,
                bottomAppid,
                "") {
        };
        mAdSplashManager = new AdSplashManager(mActivity,
                width,
                height,
                requestInfo,
                new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        if (channel != null) {
                            channel.invokeMethod("onAdLoaded", "");
                        }
                        Log.e(TAG, "load splash ad success ");
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        if (channel != null) {
                            channel.invokeMethod("onAdError", error.getCode() + "," + error.getMsg());
                        }
                        Log.e(TAG, "load splash ad error : " + error.getCode() + ", " + error.getMsg());
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        if (channel != null) {
                            channel.invokeMethod("onAdError", error.getCode() + "," + error.getMsg());
                        }
                        Log.e(TAG, "load splash ad onSplashRenderFail : " + error.getCode() + ", " + error.getMsg());
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        if (ad != null) {
                            ad.setSplashAdListener(mSplashAdListener);
                            View splashView = ad.getSplashView();
                            UIUtils.removeFromParent(splashView);
                            mAdSplashContainer.removeAllViews();
                            mAdSplashContainer.addView(splashView);
                        }
                    }
                });
        if (mAdSplashManager != null) {
            mAdSplashManager.loadSplashAd(posId);
        }
    }


    @Override
    public void dispose() {
        onDestroy();
    }

    @Override
    public View getView() {
        return mSplashContainer;
    }

    //获取广告操作监听，并把相应事件发送到dart
    public void initListener() {
        mSplashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                if (ad != null) {
                    MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                    if (showEcpm != null) {
                        PluginDelegate.calcLTV(showEcpm.getEcpm());
                    }
                }
                if (channel != null) {
                    channel.invokeMethod("onAdExposure", "");
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                if (channel != null) {
                    channel.invokeMethod("onAdClicked", "");
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                if (channel != null) {
                    channel.invokeMethod("onAdClosed", "");
                }
            }
        };
    }

    public void onDestroy() {
        if (mAdSplashManager != null) {
            mAdSplashManager.destroy();
        }

    }

}
