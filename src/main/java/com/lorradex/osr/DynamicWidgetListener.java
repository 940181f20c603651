/* A dynamic widget that holds running work, which release() stops. */
package com.lorradex.osr;

public interface DynamicWidgetListener {
    void release();
}
