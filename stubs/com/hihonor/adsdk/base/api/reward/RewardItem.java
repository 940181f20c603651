/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): the reward the user earned. */
package com.hihonor.adsdk.base.api.reward;

import java.util.Map;

public class RewardItem {
    private final double amount;
    private final String type;
    private final Map<String, Object> extras;

    public RewardItem(double amount, String type, Map<String, Object> extras) {
        this.amount = amount;
        this.type = type;
        this.extras = extras;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
