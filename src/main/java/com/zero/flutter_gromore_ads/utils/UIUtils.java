/* Size conversions and view helpers for the plugin's pages. */
package com.zero.flutter_gromore_ads.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {
    /**
     * Adding 0.5 before the truncating cast rounds to nearest for positive values: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px. Negative results round toward zero instead.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Does nothing for a null view, a detached view, or a parent that is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
