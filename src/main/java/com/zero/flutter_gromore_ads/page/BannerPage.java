/*
 * Hosts one banner ad as a Flutter platform view. The constructor reads the slot id, size and
 * close-icon flag from the creation params and opens a per-view method channel. If the ad SDK
 * reports it is initialized, it then requests a single express banner. The load listener keeps the
 * first ad, attaches the interaction and dislike listeners and places the ad view in the white
 * rounded container that getView returns. Each outcome is reported twice, to the shared
 * AdEventHandler and to this view's channel. The disposed flag, set once by onDestroy, turns later
 * SDK callbacks into no-ops.
 */
package com.zero.flutter_gromore_ads.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.zero.flutter_gromore_ads.PluginDelegate;
import com.zero.flutter_gromore_ads.event.AdErrorEvent;
import com.zero.flutter_gromore_ads.event.AdEvent;
import com.zero.flutter_gromore_ads.event.AdEventHandler;
import com.zero.flutter_gromore_ads.utils.ResourceUtil;
import com.zero.flutter_gromore_ads.utils.UIUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

public class BannerPage implements PlatformView {
    private static final String TAG = "BannerPage";

    /**
     * Created in loadBannerAd from mActivity and set back to null by onDestroy.
     */
    private TTAdNative mTTBannerViewAd;
    private Activity mActivity;
    /**
     * The only ad this view keeps. It is null until a load succeeds and again after onDestroy,
     * which is why onAdShow checks it before reading eCPM.
     */
    private TTNativeExpressAd mttBannerAd;
    private ViewGroup mBannerContainer;
    private String posId = "";

    /**
     * onDestroy sets this to null, so every callback checks it before invoking a method.
     */
    private   MethodChannel channel;

    /**
     * These defaults are replaced in the constructor; the dp values become pixels only when the
     * AdSlot is built.
     */
    private int width = 320; //dp
    private int height = 70; //dp

    /**
     * Only the value 1 overlays the close icon and label; any other value shows the bare ad view.
     */
    private int isAddClose = 0;

    /**
     * Holds the last eCPM string reported on exposure. It keeps its previous value, starting at
     * "0.0", when the mediation manager returns no info, and that value is still passed to
     * calcLTV.
     */
    private String showEcpm = "0.0";

    /**
     * Set once by onDestroy and never reset. SDK callbacks can arrive after the platform view is
     * gone, so the load, error, click, show, render-fail and dislike paths test it first.
     */
    private boolean disposed = false;

    /**
     * The params map must hold a non-null androidCodeId, Double width and height values and an
     * Integer isAddClose. A missing key or a different boxed type throws NullPointerException or
     * ClassCastException before the view exists. intValue drops the fraction, so 320.9 becomes 320
     * dp.
     */
    public BannerPage(Context context, Activity activity,BinaryMessenger bm,int id, Map<String, Object> params) {


        mActivity = activity;

        posId = params.get("androidCodeId").toString();
        width = ((Double)params.get("expressViewWidth")).intValue();
        height = ((Double)params.get("expressViewHeight")).intValue();

        isAddClose =  (Integer)params.get("isAddClose");

        // Suffixing the platform view id keeps channels separate, so view id 3 talks on
        // flutter_gromore_ads_banner_3.
        channel = new MethodChannel(bm, "flutter_gromore_ads_banner_" + id);

        // adContainer
        mBannerContainer = new FrameLayout(context);


        // rounded rect
        GradientDrawable roundCornerDrawable = new GradientDrawable();
        // The white background shows behind the ad. setCornerRadius takes pixels, so this is a 3
        // px radius that does not scale with density.
        roundCornerDrawable.setShape(GradientDrawable.RECTANGLE);
        roundCornerDrawable.setCornerRadius(3f);
        roundCornerDrawable.setColor(0xFFFFFFFF);
        mBannerContainer.setBackground(roundCornerDrawable);



        // When the SDK is not initialized, no request is made. Dart gets only an onAdError string
        // with no code, and the container stays empty.
        if(TTAdSdk.isInitSuccess())
            loadBannerAd();
        else
            channel.invokeMethod("onAdError", "sdk isInitSuccess false");

    }


    /**
     * Returns the same container on every call; the ad content is added to it later, when the load
     * completes.
     */
    @Override
    public View getView() {

        return mBannerContainer;
    }


    /**
     * Delegates to onDestroy, whose guard makes repeated dispose calls harmless.
     */
    @Override
    public void dispose() {

        onDestroy();
    }



    /**
     * 广告加载
     */
    private void loadBannerAd() {

           // 创建TTAdNative对象
        mTTBannerViewAd = TTAdSdk.getAdManager().createAdNative(mActivity);

        // Both accepted sizes come from the same dp-to-px conversion of width and height. The
        // mediation slot asks for SurfaceView rendering, an SDK close button and bid notification.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)    //请求1条广告
                .setExpressViewAcceptedSize(UIUtils.dp2px(mActivity,width),UIUtils.dp2px(mActivity,height))
                .setImageAcceptedSize(UIUtils.dp2px(mActivity,width),UIUtils.dp2px(mActivity,height))
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setUseSurfaceView(true) //使用SurfaceView
                                .setAllowShowCloseBtn(true)
                                .setBidNotify(true)
                                .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                                    @Nullable
                                    @Override
                                    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo ad) {
                                        // Returns the superclass default unchanged for native ads
                                        // converted to banners.
                                        return super.getMediationBannerViewFromNativeAd(ad);
                                    }
                                })
                                .build())
                .build();

        // 加载banner广告
        mTTBannerViewAd.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {


                // If the load completes after disposal, every non-null ad in the list is
                // destroyed. The method returns without touching views or the channel, so nothing
                // leaks or reaches a dead view.
                if (disposed) {
                    if (ads != null) {
                        for (TTNativeExpressAd ad : ads) {
                            if (ad != null) {
                                ad.destroy();
                            }
                        }
                    }
                    return;
                }

                // onAdLoaded is sent before the emptiness check, so a null or empty list produces
                // onAdLoaded followed by onAdError.
                sendEvent2("onAdLoaded");
               if(channel != null)  channel.invokeMethod("onAdLoaded", "");

                if (ads == null || ads.size() == 0) {

                    if(channel != null)  channel.invokeMethod("onAdError", "banner load success size 0");
                    return;
                }

                // Only the first ad is shown. The rest are destroyed here because onDestroy frees
                // only mttBannerAd.
                mttBannerAd = ads.get(0);
                // 释放多余广告
                for (int i = 1; i < ads.size(); i++) {
                    if (ads.get(i) != null) {
                        ads.get(i).destroy();
                    }
                }
                // Sets a rotation interval of 30 * 1000 = 30000 ms.
                mttBannerAd.setSlideIntervalTime(30 * 1000);   // 轮播间隔
                mttBannerAd.setExpressInteractionListener(expressInteractionListener); // 设置广告展示交互监听器
                mttBannerAd.setDislikeCallback(mActivity, dislikeCallback);  // 设置广告关闭监听器


                // Clearing first keeps a single ad layout in the container. Setting VISIBLE undoes
                // a GONE left by an earlier dislike.
                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.VISIBLE);

                if (mttBannerAd != null) {

                    // If the ad returns no express view, the container stays empty and visible and
                    // no further event is sent.
                    View mBannerView = mttBannerAd.getExpressAdView();
                    if (mBannerView != null) {

                        /**
                         * 添加 dislike 按钮和 "广告" 文字标签，仅在 isAddClose == 1 时显示
                         */

                        // 添加dislike 叉
                        ImageView btn_close = new ImageView(mActivity);
                        // The icon is looked up at runtime by the resource name gm_dislike_icon
                        // through ResourceUtil.
                        btn_close.setImageResource(ResourceUtil.getDrawableId(mActivity,"gm_dislike_icon"));
                        FrameLayout.LayoutParams btnLayoutParam = new FrameLayout.LayoutParams(
                                UIUtils.dp2px(mActivity,15f), UIUtils.dp2px(mActivity,15f));
                        btnLayoutParam.gravity = Gravity.RIGHT;
                        // setMargins takes raw pixels, so the 8 px top and 3 px right offsets do
                        // not scale the way the 15 dp icon size does.
                        btnLayoutParam.setMargins(0, 8, 3, 0);

                        btn_close.setLayoutParams(btnLayoutParam);
                        btn_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A tap on the icon reuses the SDK dislike path with an empty
                                // value, so Dart receives onAdDisklike with an empty string.
                                dislikeCallback.onSelected(0, "", false);
                            }
                        });

                        // "广告" 显示标签
                        TextView textView = new TextView(mActivity);
                        textView.setText("广告");
                        textView.setTextColor(0xFFCCCCCC);
                        textView.setTextSize(9f);
                        FrameLayout.LayoutParams textLayoutParam = new FrameLayout.LayoutParams(
                                UIUtils.dp2px(mActivity,30f), UIUtils.dp2px(mActivity,15f));
                        // The label is 30 x 15 dp in the bottom-left corner. setTextSize(float)
                        // uses sp, giving 9 sp text.
                        textLayoutParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        textView.setLayoutParams(textLayoutParam);

                        // The ad view is added to the wrapper first, so the icon and label added
                        // after it draw on top.
                        FrameLayout layout = new FrameLayout(mActivity);
                        layout.addView(mBannerView);

                        // The icon and label are always built but attached only when isAddClose is
                        // 1.
                        if(isAddClose == 1){

                            layout.addView(btn_close);
                            layout.addView(textView);

                        }


                        mBannerContainer.addView(layout);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

                // After disposal, errors are dropped. Otherwise the container is cleared and Dart
                // receives code and message joined by a comma, so code 20001 with message x
                // arrives as "20001,x".
                if (disposed) return;
                Log.e(TAG, "load banner ad error : " + code + ", " + message);
                mBannerContainer.removeAllViews();


               sendErrorEvent(code, message);
               if(channel != null)  channel.invokeMethod("onAdError", code+","+message);
            }
        });
    }


    /**
     * dislike 监听回调
     */
    TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {

        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {



            // Dislike only hides the view; the ad object stays alive until onDestroy destroys it.
            if (disposed) return;

            mBannerContainer.removeAllViews();

            // GONE collapses the banner area on screen; the SDK path and the close icon both end
            // here.
            if(mBannerContainer != null) mBannerContainer.setVisibility(View.GONE);

            // The method name is spelled onAdDisklike, and the Dart handler must use exactly this
            // spelling.
            if(channel != null) channel.invokeMethod("onAdDisklike", value);

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 广告交互监听回调
     */
    TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {

            if (disposed) return;

            sendEvent2("onAdClicked");
            if(channel != null) channel.invokeMethod("onAdClicked", "");

        }

        @Override
        public void onAdShow(View titleBar, int i) {

            // 如果ad is null 则取不到mediation相关API。
            if (disposed) return;

            // eCPM is read only while the ad is still held; after onDestroy this block is skipped.
            if(mttBannerAd != null){

                MediationAdEcpmInfo showEcpm = mttBannerAd.getMediationManager().getShowEcpm();
                if(showEcpm != null) {
                    BannerPage.this.showEcpm = showEcpm.getEcpm();
                }

                // calcLTV receives the newest known eCPM, or "0.0" if none has ever been reported.
                PluginDelegate.calcLTV(BannerPage.this.showEcpm);

            }


            sendEvent2("onAdExposure");
            if(channel != null) channel.invokeMethod("onAdExposure", "");
        }

        // A render failure is reported like a load error, with the same "code,msg" form, but the
        // container is left as it is.
        @Override
        public void onRenderFail(View view, String msg, int code) {

            if (disposed) return;

            sendErrorEvent(code, msg);
            if(channel != null)  channel.invokeMethod("onAdError", code+","+msg);
        }

        // Nothing is needed here, because the view was already added when the load succeeded.
        @Override
        public void onRenderSuccess(View view, float width, float height) {



        }
    };

    /**
     * Tags the error with posId so shared listeners can tell which slot failed.
     */
    protected void sendErrorEvent(int code, String msg) {

        AdErrorEvent errorEvent = new AdErrorEvent(posId, code, msg);
        AdEventHandler.getInstance().sendEvent(errorEvent);
    }



    /**
     * Pushes a named event tagged with posId to the shared AdEventHandler, alongside the channel
     * call each caller makes.
     */
    protected void sendEvent2(String event) {

        AdEvent adEvent = new AdEvent(posId, event);
        AdEventHandler.getInstance().sendEvent(adEvent);
    }

    // 销毁banner
    public void onDestroy() {



        // The guard makes a second call return at once, so the ad is destroyed only once.
        if (disposed) return;

        disposed = true;

        // Views are detached before the ad is destroyed. Afterwards the channel, native loader and
        // activity are set to null, so late callbacks find nothing to use.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        if (mttBannerAd != null) {
            mttBannerAd.destroy();
            mttBannerAd = null;
        }

        channel = null;
        mTTBannerViewAd = null;
        mActivity = null;

    }


}
