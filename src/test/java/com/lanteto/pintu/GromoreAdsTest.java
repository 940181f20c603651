/*
 * Drives the GroMore ads plugin through DartSide as Dart would. Each test first calls initAd on
 * the plugin channel. It then creates banner, feed and splash platform views, or sends
 * interstitial calls, and checks the replies and the text printed towards Dart. The test expects
 * each view's channel suffix to count the views created on the activity from 0, across all view
 * types. It also covers the static LTV total and the clipboard hook on "flutter/platform".
 */
package com.lanteto.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zero.flutter_gromore_ads.PluginDelegate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GromoreAdsTest {
    /**
     * Plugin channel name, also the prefix of the view types and of per-view channels such as
     * flutter_gromore_ads_banner_0.
     */
    private static final String ADS = "flutter_gromore_ads";

    /**
     * Creation params for every ad view. isAddClose is an int flag: a banner created with 1 is
     * expected to hold three children in its first child, and one created with 0 only one.
     */
    private static Map<String, Object> params(String codeId, int isAddClose) {
        Map<String, Object> map = new HashMap<>();
        map.put("androidCodeId", codeId);
        map.put("expressViewWidth", 320.0);
        map.put("expressViewHeight", 70.0);
        map.put("isAddClose", isAddClose);
        map.put("bottomAppId", "5001121");
        map.put("bottomUnitId", "887");
        return map;
    }

    /**
     * Sets the openadsdk.ecpm property to 1500 before the activity is built. It then requires
     * initAd with a non-empty appId to answer true.
     */
    private static DartSide initialised() throws Exception {
        System.setProperty("openadsdk.ecpm", "1500");
        DartSide dart = new DartSide();
        assertEquals("success true", dart.call(ADS, "initAd", Collections.singletonMap("appId", "5001121")));
        return dart;
    }

    @Test
    public void bannerAndFeedViewsLoadShowAndReportToDart() throws Exception {
        DartSide dart = initialised();
        // The first view created on this activity, so its channel suffix is expected to be _0; the
        // feed view that follows gets _1.
        ViewGroup banner = (ViewGroup) dart.view("flutter_gromore_ads_banner", params("b1", 1)).getView();
        assertEquals(3, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        dart.view("flutter_gromore_ads_feed", params("f1", 0));
        String log = dart.toDart();
        // Load events are expected on the shared event channel as a map with posId and action.
        // Exposure events are expected on each view's own channel.
        assertTrue(log, log.contains("flutter_gromore_ads_event onAdLoaded {posId=b1, action=onAdLoaded}"));
        assertTrue(log, log.contains("flutter_gromore_ads_banner_0 onAdExposure"));
        assertTrue(log, log.contains("flutter_gromore_ads_feed_1 onAdExposure"));
        assertTrue(log, log.contains("flutter_gromore_ads onLtvUpdate"));
    }

    @Test
    public void viewsReportNotInitialisedAndLoadErrors() throws Exception {
        // The SDK stays uninitialised because initAd with an empty appId fails with 40001. A
        // banner created now must stay empty and report "sdk isInitSuccess false".
        DartSide dart = new DartSide();
        assertEquals("error 40001", dart.call(ADS, "initAd", Collections.singletonMap("appId", "")));
        ViewGroup banner = (ViewGroup) dart.view("flutter_gromore_ads_banner", params("b1", 0)).getView();
        assertEquals(0, banner.getChildCount());
        assertTrue(dart.toDart().contains("flutter_gromore_ads_banner_0 onAdError sdk isInitSuccess false"));
        // After a successful initAd the numbering continues: b2 is the second view, so the feed
        // and the splash with empty code ids report on _2 and _3.
        assertEquals("success true", dart.call(ADS, "initAd", Collections.singletonMap("appId", "5001121")));
        banner = (ViewGroup) dart.view("flutter_gromore_ads_banner", params("b2", 0)).getView();
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        dart.view("flutter_gromore_ads_feed", params("", 0));
        dart.view("flutter_gromore_ads_splash", params("", 0));
        String log = dart.toDart();
        assertTrue(log, log.contains("flutter_gromore_ads_feed_2 onAdError 40006,code id is empty"));
        // The 40006 error is also expected as errCode inside an event map, besides the per-view
        // message.
        assertTrue(log, log.contains("errCode=40006"));
        assertTrue(log, log.contains("flutter_gromore_ads_splash_3 onAdError 40006,code id is empty"));
    }

    @Test
    public void splashShowsItsLogoOnlyWhenOneIsNamed() throws Exception {
        DartSide dart = initialised();
        Map<String, Object> withLogo = params("s1", 0);
        // The logo is given as a drawable name; with one named, the splash_ad_logo view must be
        // VISIBLE.
        withLogo.put("logo", "gm_dislike_icon");
        ViewGroup splash = (ViewGroup) dart.view("flutter_gromore_ads_splash", withLogo).getView();
        View logo = splash.findViewById(R.id.splash_ad_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        assertTrue(dart.toDart().contains("flutter_gromore_ads_splash_0 onAdExposure"));
        Map<String, Object> noLogo = params("s2", 0);
        // The string "null", not a Java null, is expected to hide the logo (GONE).
        noLogo.put("logo", "null");
        splash = (ViewGroup) dart.view("flutter_gromore_ads_splash", noLogo).getView();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_logo).getVisibility());
    }

    @Test
    public void interstitialIsShownOnceLoadedAndItsEventsSent() throws Exception {
        // Requires both interstitial calls to answer true at once, even with an empty posId. That
        // failure arrives only as an onAdError event with errCode 40006.
        DartSide dart = initialised();
        Map<String, Object> args = new HashMap<>();
        args.put("posId", "i1");
        args.put("isShow", true);
        args.put("orientation", 1);
        args.put("muted", true);
        assertEquals("success true", dart.call(ADS, "showInterstitialAd", args));
        args.put("posId", "");
        assertEquals("success true", dart.call(ADS, "showInterstitialAd", args));
        String log = dart.toDart();
        assertTrue(log, log.contains("onAdLoaded {posId=i1, action=onAdLoaded}"));
        assertTrue(log, log.contains("onAdExposure {posId=i1, action=onAdExposure}"));
        assertTrue(log, log.contains("onAdError {posId=, errCode=40006"));
        // A method the plugin does not handle answers notImplemented.
        assertEquals("notImplemented", dart.call(ADS, "loadRewardAd", null));
    }

    @Test
    public void calcLtvAddsEachShowsEcpmInYuan() {
        double before = PluginDelegate.calcLTV("0");
        assertEquals(before + 0.015, PluginDelegate.calcLTV("1500"), 1e-9);
        assertEquals(before + 0.015, PluginDelegate.calcLTV("n/a"), 1e-9);
    }

    @Test
    public void clipboardHookAnswersFlutterPlatformCalls() throws Exception {
        DartSide dart = new DartSide();
        assertEquals("success {value=false}", dart.call("flutter/platform", "Clipboard.hasStrings", null));
        assertEquals("success null", dart.call("flutter/platform", "Clipboard.setData", Collections.singletonMap("text", "collage")));
        assertEquals("success {value=true}", dart.call("flutter/platform", "Clipboard.hasStrings", null));
        assertEquals("success {text=collage}", dart.call("flutter/platform", "Clipboard.getData", "text/plain"));
    }
}
