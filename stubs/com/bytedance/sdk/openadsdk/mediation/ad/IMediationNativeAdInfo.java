/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): a native ad's info. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationNativeAdInfo {
}
