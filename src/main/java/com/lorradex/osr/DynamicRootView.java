/* The view that holds a page's dynamic widgets. */
package com.lorradex.osr;

import android.content.Context;
import android.widget.FrameLayout;

public class DynamicRootView extends FrameLayout {
    public DynamicRootView(Context context) {
        super(context);
    }
}
