/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): a reward video ad. */
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public interface RewardExpressAd extends BaseExpressAd {
    void show(Activity activity, RewardAdStatusListener listener);

    interface RewardAdStatusListener {
        void onRewardAdClosed(boolean rewardVerify);

        void onRewardAdOpened();

        void onRewarded(RewardItem item);

        void onVideoError(int error);
    }
}
