/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): a splash ad. */
package com.hihonor.adsdk.base.api.splash;

import android.view.View;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public interface SplashExpressAd extends BaseExpressAd {
    View getExpressAdView();
}
