/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): an ad request. */
package com.hihonor.adsdk.base;

public class AdSlot {
    private String slotId = "";
    private double rewardAmount;
    private String rewardName = "";

    public String getSlotId() {
        return slotId;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        /**
         * The load type and, below, the pre-cache flag are dropped in this stub, while the Honor
         * SDK's builder keeps both in the slot.
         */
        public Builder setLoadType(int loadType) {
            return this;
        }

        public Builder setRewardAmount(double amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setPreCacheVideo(boolean preCache) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
