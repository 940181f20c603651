/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): a native ad. */
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    void destroy();
}
