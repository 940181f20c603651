/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's reward video loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomLoader {
    public abstract void showAd(Activity activity);

    public final void callRewardVideoAdShow() {
        call("callRewardVideoAdShow");
    }

    public final void callRewardVideoAdClick() {
        call("callRewardVideoAdClick");
    }

    public final void callRewardVideoAdClosed() {
        call("callRewardVideoAdClosed");
    }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        call("callRewardVideoRewardVerify", item.getAmount(), item.getRewardName(), item.rewardVerify(), item.getCustomData());
    }

    public final void callRewardVideoComplete() {
        call("callRewardVideoComplete");
    }

    public final void callRewardVideoSkippedVideo() {
        call("callRewardVideoSkippedVideo");
    }

    public final void callRewardVideoError() {
        call("callRewardVideoError");
    }
}
