/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): the reward a custom network reports. */
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    float getAmount();

    String getRewardName();

    boolean rewardVerify();

    Map<String, Object> getCustomData();
}
