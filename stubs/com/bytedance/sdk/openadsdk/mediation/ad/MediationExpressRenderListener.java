/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): an express feed ad's render and interaction listener. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height, boolean finalSuccess);
}
