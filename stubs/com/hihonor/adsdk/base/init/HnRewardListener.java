/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): server-side reward callback. */
package com.hihonor.adsdk.base.init;

import android.os.Bundle;

public interface HnRewardListener {
    void onReward(Bundle bundle);
}
