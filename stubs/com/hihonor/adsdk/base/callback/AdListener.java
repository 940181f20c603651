/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): an ad's interaction callbacks; each does nothing unless overridden. */
package com.hihonor.adsdk.base.callback;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String msg) {
    }

    public void onAdSkip(int type) {
    }

    public void onAdClosed() {
    }

    public void onMiniAppStarted() {
    }
}
