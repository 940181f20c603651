/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the mediation part of an ad request. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private boolean muted;
    private int rewardAmount;
    private String rewardName = "";

    public boolean isMuted() {
        return muted;
    }

    /**
     * Always false in this stub, which has no builder setter for it. The SDK returns what its
     * builder was given.
     */
    public boolean isSplashPreLoad() {
        return false;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener listener) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        /**
         * Like the other setters that only return this, setVolume drops its value, while the SDK's
         * slot keeps it.
         */
        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
