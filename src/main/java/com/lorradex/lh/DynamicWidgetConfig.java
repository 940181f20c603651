/* How a dynamic widget is laid out: its height in pixels, which the widget centres its children in. */
package com.lorradex.lh;

public class DynamicWidgetConfig {
    public final int height;

    public DynamicWidgetConfig(int height) {
        this.height = height;
    }
}
