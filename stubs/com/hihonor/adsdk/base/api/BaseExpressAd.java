/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): what every loaded ad offers. */
package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.callback.AdListener;

public interface BaseExpressAd {
    long getEcpm();

    void setAdListener(AdListener listener);

    void sendWinNotification(long price, long secondPrice);

    void sendLossNotification(long winPrice, int lossReason, String winBidder, String extra);

    void release();
}
