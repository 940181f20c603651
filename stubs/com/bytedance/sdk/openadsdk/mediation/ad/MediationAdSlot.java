/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the mediation part of an ad request. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private boolean muted;

    public boolean isMuted() {
        return muted;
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
