/*
 * The plugin's native side. Its method channel initialises the ads SDK (initAd answers true, or
 * an error with the SDK's code and message) and shows the full-screen interstitial
 * (showInterstitialAd). It registers the banner, feed and splash platform views, each created
 * from its creation params, and sends ad events to Dart through AdEventHandler. calcLTV adds each
 * shown ad's eCPM to the app's ad revenue and tells Dart the total.
 */
package com.zero.flutter_gromore_ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zero.flutter_gromore_ads.event.AdEventHandler;
import com.zero.flutter_gromore_ads.page.BannerPage;
import com.zero.flutter_gromore_ads.page.FeedView;
import com.zero.flutter_gromore_ads.page.InterstitialFullPage;
import com.zero.flutter_gromore_ads.page.SplashPage;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PluginDelegate implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL_NAME = "flutter_gromore_ads";
    public static final String EVENT_CHANNEL_NAME = "flutter_gromore_ads_event";
    public static final String KEY_BANNER_VIEW = "flutter_gromore_ads_banner";
    public static final String KEY_FEED_VIEW = "flutter_gromore_ads_feed";
    public static final String KEY_SPLASH_VIEW = "flutter_gromore_ads_splash";

    private static MethodChannel channel;
    /** eCPM is in cents per thousand shows, so each show adds eCPM / 100 / 1000 yuan. */
    private static double ltv = 0;

    private final Activity activity;
    private final BinaryMessenger messenger;
    private final InterstitialFullPage interstitialFullPage = new InterstitialFullPage();

    public PluginDelegate(Activity activity, FlutterPlugin.FlutterPluginBinding bind) {
        this.activity = activity;
        this.messenger = bind.getBinaryMessenger();
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        AdEventHandler.getInstance().setChannel(new MethodChannel(messenger, EVENT_CHANNEL_NAME));
        registerView(bind, KEY_BANNER_VIEW);
        registerView(bind, KEY_FEED_VIEW);
        registerView(bind, KEY_SPLASH_VIEW);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("initAd".equals(call.method)) {
            initAd(call, result);
        } else if ("showInterstitialAd".equals(call.method)) {
            interstitialFullPage.showAd(activity, call, messenger);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    private void initAd(MethodCall call, MethodChannel.Result result) {
        String appId = call.argument("appId");
        TTAdConfig config = new TTAdConfig.Builder().appId(appId == null ? "" : appId).build();
        TTAdSdk.init(activity.getApplicationContext(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                result.success(true);
            }

            @Override
            public void fail(int code, String msg) {
                result.error(String.valueOf(code), msg, null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void registerView(FlutterPlugin.FlutterPluginBinding bind, String viewType) {
        bind.getPlatformViewRegistry().registerViewFactory(viewType, new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                Map<String, Object> params = (Map<String, Object>) args;
                if (KEY_BANNER_VIEW.equals(viewType)) {
                    return new BannerPage(context, activity, messenger, viewId, params);
                } else if (KEY_FEED_VIEW.equals(viewType)) {
                    return new FeedView(context, activity, messenger, viewId, params);
                }
                return new SplashPage(context, activity, messenger, viewId, params);
            }
        });
    }

    /** Adds one show of the given eCPM to the ad revenue; an eCPM that is not a number adds 0. */
    public static double calcLTV(String ecpm) {
        double value;
        try {
            value = Double.parseDouble(ecpm);
        } catch (NumberFormatException | NullPointerException e) {
            value = 0;
        }
        ltv += value / 100 / 1000;
        if (channel != null) channel.invokeMethod("onLtvUpdate", ltv);
        return ltv;
    }
}
