/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the ad manager. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
