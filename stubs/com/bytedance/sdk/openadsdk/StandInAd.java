/*
 * Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): one plain ad, whichever kind was loaded. Its view is a coloured label; the ad counts as
 * shown when its view is attached to a window, and as clicked when its view is clicked. A
 * full-screen ad is shown by showFullScreenVideoAd, once: it is not ready after that.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

class StandInAd implements TTNativeExpressAd, TTFeedAd, TTFullScreenVideoAd, CSJSplashAd {
    private final TextView view;
    private final MediationBaseManager manager;
    private ExpressAdInteractionListener expressListener;
    private MediationExpressRenderListener renderListener;
    private FullScreenVideoAdInteractionListener videoListener;
    private SplashAdListener splashListener;

    StandInAd(Context context, String codeId, String ecpm) {
        manager = new MediationBaseManager(ecpm);
        view = new TextView(context);
        view.setText("AD " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF1E88E5);
        view.setOnClickListener(v -> {
            if (expressListener != null) expressListener.onAdClicked(view, 0);
            if (renderListener != null) renderListener.onAdClick();
            if (splashListener != null) splashListener.onSplashAdClick(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (expressListener != null) expressListener.onAdShow(view, 0);
                if (renderListener != null) renderListener.onAdShow();
                if (splashListener != null) splashListener.onSplashAdShow(StandInAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setSlideIntervalTime(int intervalTime) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        videoListener = listener;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    /**
     * The callback is dropped, so onShow, onSelected and onCancel never run. The SDK calls them as
     * the user opens and uses the dislike dialog.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void render() {
        if (renderListener != null) renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public View getSplashView() {
        return view;
    }

    /**
     * Only onAdShow is called, at once, and no activity is started. The SDK plays the ad in its
     * own screen and later calls onAdClose, onVideoComplete or onSkippedVideo.
     */
    @Override
    public void showFullScreenVideoAd(Activity activity) {
        manager.destroy();
        if (videoListener != null) videoListener.onAdShow();
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void destroy() {
        manager.destroy();
    }
}
