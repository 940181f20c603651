/*
 * Starts the HnAds SDK as a custom network inside the mediation layer. initializeADN turns on
 * activity lifecycle tracking and reads the WX_APPID value from manifest metadata. It fills appId
 * and appKey from the mediation config unless they are already set, builds an HnAdConfig and
 * starts the SDK, then reports success. The static fields are shared state: the pop and reward
 * adapters read popId and rewardId from here to override their slot ids.
 */
package com.ralvifen.library_custom.hnadapter;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.init.HnCustomController;
import com.hihonor.adsdk.base.init.HnRewardListener;

import java.util.Map;

public class HNAdapterConfig extends MediationCustomInitLoader {

    private static final String TAG = HNAdapterConfig.class.getSimpleName();
    public static String wxId = "";
    /**
     * When this is empty, initializeADN takes the value from the mediation config. A non-empty
     * value assigned before init takes priority.
     */
    public static String appId = "";
    public static String appKey = "";
    public static String splashId = "";
    public static String popId = "";
    public static String rewardId = "";
    /**
     * Drives both the SDK debug flag and its test tools.
     */
    public static boolean isDebug = false;

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig gmCustomConfig, Map<String, Object> localExtra) {
        Log.i(TAG, "call initializeADN gmCustomConfig = " + gmCustomConfig.toString());
        Log.i(TAG, "call initializeADN localExtra = " + localExtra);
        // isProd defaults to "true" when the key is absent. Any other text, such as "false" or
        // "TRUE", makes isRelease false.
        String isProd = localExtra.getOrDefault("isProd", "true").toString();
        boolean isRelease = isProd.equals("true");
        //首先初始化activity管理
        HnAds.get().initActivityLifecycle((Application) context.getApplicationContext());
        try {
            // String.valueOf turns a missing WX_APPID key into the text "null", not an empty
            // string.
            ApplicationInfo applInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            //读取微信appId
            wxId = String.valueOf(applInfo.metaData.get("WX_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so init stops before the SDK starts and before success is
            // reported.
            throw new RuntimeException(e);
        }
        appId = TextUtils.isEmpty(appId) ? gmCustomConfig.getAppId() : appId;
        appKey = TextUtils.isEmpty(appKey) ? gmCustomConfig.getAppKey() : appKey;
        // Multi-process support is fixed off. Both the debug flag and the test tools follow
        // isDebug.
        HnAdConfig hnConfig = new HnAdConfig.Builder().setAppId(appId).setAppKey(appKey).setSupportMultiProcess(false)
                .setWxOpenAppId(wxId).setDebug(isDebug).useTestTools(isDebug)
                .setCustomController(new HnCustomController() {
                    @Override
                    public boolean isCanGetAllPackages() {
                        return super.isCanGetAllPackages();
                    }
                }).setRewardListener(new HnRewardListener() {
                    // The SDK-level reward callback does nothing. Rewards are handled by the
                    // reward adapter's own show listener.
                    @Override
                    public void onReward(Bundle bundle) {
                    }
                }).build();
        //初始化sdk
        HnAds.get().init(context, hnConfig);
        Log.i(TAG, "CustomerAdapterConfig " + Thread.currentThread().getName());
        // Success is reported right after the SDK init call returns, without waiting for any SDK
        // callback.
        callInitSuccess();
    }

    @Override
    public String getNetworkSdkVersion() {
        // Fixed version text reported to the mediation layer for this network.
        return "1.0.46.300";
    }
}
