/* Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt): the dislike callback. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
