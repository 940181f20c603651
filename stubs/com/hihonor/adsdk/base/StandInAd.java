/*
 * Stand-in for the Honor ads SDK (an ad service, not rebuilt): one plain ad of any kind, priced at the system property hnads.ecpm (default 0). load answers
 * it for a non-empty slot id after HnAds.init, or fails with a code and message. A splash ad counts
 * as shown when its view is attached; an interstitial is shown and then closed; a reward ad plays
 * through to its reward when shown, and its impression fails on a finishing activity. Win and loss
 * notices are printed.
 */
package com.hihonor.adsdk.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class StandInAd implements SplashExpressAd, InterstitialExpressAd, RewardExpressAd {
    private final AdSlot slot;
    private final long ecpm = Long.parseLong(System.getProperty("hnads.ecpm", "0"));
    private AdListener listener;
    private View view;

    private StandInAd(AdSlot slot) {
        this.slot = slot;
    }

    public static void load(AdSlot slot, BiConsumer<String, String> failed, Consumer<StandInAd> loaded) {
        if (HnAds.get().getConfig() == null) failed.accept("1001", "sdk not initialized");
        else if (slot.getSlotId() == null || slot.getSlotId().isEmpty()) failed.accept("1002", "slot id is empty");
        else loaded.accept(new StandInAd(slot));
    }

    @Override
    public long getEcpm() {
        return ecpm;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            TextView text = new TextView(HnAds.get().getContext());
            text.setText("HONOR AD " + slot.getSlotId());
            text.setBackgroundColor(0xFF2E7D32);
            text.setTextColor(0xFFFFFFFF);
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            view = text;
        }
        return view;
    }

    @Override
    public void show(Activity activity) {
        if (listener != null) {
            listener.onAdImpression();
            listener.onAdClosed();
        }
    }

    @Override
    public void show(Activity activity, RewardAdStatusListener status) {
        if (activity.isFinishing()) {
            if (listener != null) listener.onAdImpressionFailed(2001, "activity is finishing");
            return;
        }
        status.onRewardAdOpened();
        if (listener != null) listener.onAdImpression();
        status.onRewarded(new RewardItem(slot.getRewardAmount(), slot.getRewardName(),
                Collections.singletonMap("slotId", slot.getSlotId())));
        status.onRewardAdClosed(true);
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void sendWinNotification(long price, long secondPrice) {
        System.out.println("honor ad " + slot.getSlotId() + " won at " + price + ", second price " + secondPrice);
    }

    @Override
    public void sendLossNotification(long winPrice, int lossReason, String winBidder, String extra) {
        System.out.println("honor ad " + slot.getSlotId() + " lost to " + winBidder + " at " + winPrice + ", reason " + lossReason);
    }

    @Override
    public void release() {
        listener = null;
    }
}
