/*
 * Shows one express-rendered feed ad as a Flutter platform view. The constructor reads the slot
 * id, size and close-icon flag and opens a per-view channel. If the SDK reports it is initialized,
 * loadListAd requests one feed ad. onFeedAdLoad stores every ad it receives in mAds and passes the
 * first express ad to getExpressAdView. That method sets a render listener and calls render, and
 * the ad view reaches the container only in onRenderSuccess. Events go to both AdEventHandler and
 * the channel. The disposed flag silences late callbacks, and onDestroy destroys every stored ad.
 */
package com.zero.flutter_gromore_ads.page;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedView implements PlatformView  {

    private static final String TAG = "FeedView";

    /**
     * This container is returned by getView and filled only after a successful render.
     */
    private ViewGroup mFeedContainer;
    private TTAdNative mTTAdNative;


    private String posId = "";
    private  Activity mActivity;

    /**
     * These defaults are replaced in the constructor; the dp values are converted to pixels in
     * loadListAd.
     */
    private int width = 330; //dp
    private int height = 300; //dp

    /**
     * Collects every ad from every load, including ones never rendered, so onDestroy can destroy
     * them all.
     */
    private List<TTFeedAd> mAds =new ArrayList<>();


    /**
     * Set once by onDestroy; each listener and the close click test it first.
     */
    private boolean disposed = false;

    private  MethodChannel channel;

    /**
     * Expects the same params as the banner view: a non-null androidCodeId, Double width and
     * height and an Integer isAddClose. A wrong type or missing key throws before the view exists.
     */
    public FeedView(Context context, Activity activity, BinaryMessenger bm, int id, Map<String, Object> params){



        mActivity = activity;

        posId = params.get("androidCodeId").toString();
        width = ((Double)params.get("expressViewWidth")).intValue();
        height = ((Double)params.get("expressViewHeight")).intValue();

        // Field initializers run before the constructor body, so the "= 0" on isAddClose does not
        // overwrite this value even though the declaration comes later in the file.
        isAddClose =  (Integer)params.get("isAddClose");

        // The channel name ends with the view id, so view id 5 uses flutter_gromore_ads_feed_5.
        channel = new MethodChannel(bm, "flutter_gromore_ads_feed_" + id);


        mFeedContainer = new FrameLayout(context);

        // Without SDK init, Dart gets a single onAdError string and the container stays empty.
        if(TTAdSdk.isInitSuccess())
            loadListAd(width,height);
        else
            channel.invokeMethod("onAdError", "sdk isInitSuccess false");
    }

    @Override
    public View getView() {

        return mFeedContainer;

    }


    /**
     * Delegates to onDestroy, whose guard ignores repeated calls.
     */
    @Override
    public void dispose() {

        onDestroy();
    }

    /**
     * Only the value 1 overlays the close icon on the rendered ad.
     */
    private  int isAddClose = 0;
    /**
     * Registers the render listener, then calls render, and returns the container at once, before
     * rendering finishes. An exception from either step is printed and swallowed, so Dart receives
     * no event for it.
     */
    private View getExpressAdView(final ViewGroup container, @NonNull  final TTFeedAd ad){

        try {

            ad.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onAdClick() {

                    if (disposed) return;

                    sendEvent3("onAdClicked");

                    if(channel != null) channel.invokeMethod("onAdClicked", "");
                }

                @Override
                public void onAdShow() {

                    if (disposed) return;

                    if( ad !=null){

                        // eCPM goes to calcLTV only when info is present; unlike the banner, no
                        // fallback value is kept.
                        MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();

                        if(showEcpm != null)
                            PluginDelegate.calcLTV(showEcpm.getEcpm());
                    }

                    sendEvent3("onAdExposure");

                    if(channel != null) channel.invokeMethod("onAdExposure", "");
                }

                // A render failure leaves the container empty and sends "code,msg" to Dart.
                @Override
                public void onRenderFail(View view, String msg, int code) {

                    if (disposed) return;

                    sendErrorEvent(code, msg);

                    if(channel != null) channel.invokeMethod("onAdError", code+","+msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height,boolean finalSuccess) {

                    if (disposed) return;




                    ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {

                            if (disposed) return;

                            // SDK dislike clears the views but leaves the container visible, while
                            // the close icon also hides it.
                            mFeedContainer.removeAllViews();


                            if(channel != null) channel.invokeMethod("onAdDisklike", value);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    if(container !=null){

                        View mFeedView = ad.getAdView();

                        // The ad view is detached from any earlier parent before it is added,
                        // because Android's addView throws if the child already has a parent.
                        if(mFeedView !=null) {

                            //将原有的的mFeedView从父容器中移除
                            UIUtils.removeFromParent(mFeedView);

                            //广告视图的LayoutParams
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                            //清空容器并显示
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);




                            // 添加dislike 叉
                            ImageView btn_close = new ImageView(mActivity);
                            btn_close.setImageResource(ResourceUtil.getDrawableId(mActivity,"gm_dislike_icon"));
                            FrameLayout.LayoutParams btnLayoutParam = new FrameLayout.LayoutParams(
                                    UIUtils.dp2px(mActivity,15f), UIUtils.dp2px(mActivity,15f));
                            btnLayoutParam.gravity = Gravity.RIGHT;
                            // setMargins takes pixels, so the 20 px top and 10 px right offsets
                            // are not scaled by density.
                            btnLayoutParam.setMargins(0, 20, 10, 0);


                            btn_close.setLayoutParams(btnLayoutParam);
                            btn_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap on the close icon sends "close" as the dislike value,
                                    // which lets Dart tell it apart from SDK dislike values.
                                    if (disposed) return;

                                    //用户点击了右上角的叉掉了这个广告，需要把它移除。
                                    if (container != null) {
                                        container.removeAllViews();
                                        container.setVisibility(View.GONE);


                                        if(channel != null) channel.invokeMethod("onAdDisklike", "close");
                                    }
                                }
                            });

                            FrameLayout layout = new FrameLayout(mActivity);

                            // The ad view fills the wrapper through MATCH_PARENT, and the icon
                            // added after it draws on top.
                            layout.addView(mFeedView, params);

                            if(isAddClose == 1)
                                layout.addView(btn_close);



                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                            layout.setLayoutParams(layoutParams);  //添加必要的LayoutParams

                            container.addView(layout);



                        }
                    }

                }
            });

            // The outcome arrives asynchronously through the listener above.
            ad.render();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    /**
     * Requests one feed ad sized from the dp values, muted with volume 0.7, through a mediation
     * slot that uses SurfaceView and bid notification.
     */
    private void loadListAd(int width,int height) {
        // 创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setExpressViewAcceptedSize(UIUtils.dp2px(mActivity,width),UIUtils.dp2px(mActivity,height))
                .setImageAcceptedSize(UIUtils.dp2px(mActivity,width),UIUtils.dp2px(mActivity,height))
                .setAdCount(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMuted(true)
                                .setUseSurfaceView(true)
                                .setBidNotify(true)
                                .setVolume(0.7F)
                                .build())
                .build();


        // 加载信息流广告(模板渲染)
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

                // After disposal, load errors are dropped; otherwise the code and message are sent
                // to both sinks and logged.
                if (disposed) return;

                sendErrorEvent(code,message);
                if(channel != null)  channel.invokeMethod("onAdError", code+","+message);
                Log.e(TAG, "load feed ad error : " + code + ", " + message);
            }



            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {

                // A load that arrives after disposal destroys every non-null ad and returns,
                // because onDestroy has already run and will not see these ads.
                if (disposed) {

                    if (ads != null) {
                        for (TTNativeAd ad : ads) {
                            if (ad != null) {
                                ad.destroy();
                            }
                        }
                    }
                    return;
                }

                // onAdLoaded is sent before the emptiness check, so an empty result gives
                // onAdLoaded followed by onAdError.
                sendEvent3("onAdLoaded");
                if(channel != null)  channel.invokeMethod("onAdLoaded", "");

                if (ads == null || ads.isEmpty()) {

                    Log.e(TAG, "on FeedAdLoaded: ad is null!");

                    if(channel != null)  channel.invokeMethod("onAdError", "empty feed result");

                    return;
                }

                // All ads are stored before rendering, so even ads that are rejected below are
                // destroyed later by onDestroy.
                mAds.addAll(ads);




                TTFeedAd feedAd = ads.get(0);

                // Only express ads are rendered; a null first ad or a non-express one produces the
                // "unsupported feed format" error.
                if(feedAd != null && feedAd.getMediationManager().isExpress())
                    getExpressAdView(mFeedContainer,feedAd);
                else
                    if(channel != null) channel.invokeMethod("onAdError", "unsupported feed format");

                ads.size();
            }
        });
    }

    /**
     * Tags the error with posId for the shared event stream.
     */
    protected void sendErrorEvent(int code, String msg) {

        AdErrorEvent errorEvent = new AdErrorEvent(posId, code, msg);
        AdEventHandler.getInstance().sendEvent(errorEvent);
    }



    /**
     * Pushes a named event tagged with posId to AdEventHandler, alongside the channel call each
     * caller makes.
     */
    protected void sendEvent3(String event) {


        AdEvent adEvent = new AdEvent(posId, event);
        AdEventHandler.getInstance().sendEvent(adEvent);
    }

    public void onDestroy() {

        // The guard makes repeated calls do nothing, so each ad is destroyed only once.
        if (disposed) return;

        disposed = true;

        if (mFeedContainer != null) {
            mFeedContainer.removeAllViews();
        }
        // Destroys every stored ad, then clears the list. After that the channel, loader and
        // activity are set to null.
        for (TTFeedAd ad : mAds) {
            if (ad != null) {
                ad.destroy();
            }
        }
        mAds.clear();

        channel = null;
        mTTAdNative = null;
        mActivity = null;

    }
}
