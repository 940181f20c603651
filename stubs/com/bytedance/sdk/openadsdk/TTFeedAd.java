/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): a feed ad. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTFeedAd extends TTNativeAd {
    void setExpressRenderListener(MediationExpressRenderListener listener);

    void render();

    View getAdView();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    MediationBaseManager getMediationManager();
}
