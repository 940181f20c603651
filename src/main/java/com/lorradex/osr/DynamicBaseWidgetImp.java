/*
 * The dynamic widgets' base: a FrameLayout that keeps the root view it belongs to and its height
 * from the config. The base holds nothing that runs, so its release() has nothing to stop.
 */
package com.lorradex.osr;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorradex.lh.DynamicWidgetConfig;

public class DynamicBaseWidgetImp extends FrameLayout {
    public final DynamicRootView dynamicRootView;
    public final int widgetHeight;

    public DynamicBaseWidgetImp(Context context, DynamicRootView dynamicRootView, DynamicWidgetConfig config) {
        super(context);
        this.dynamicRootView = dynamicRootView;
        this.widgetHeight = config.height;
    }

    public void release() {
    }
}
