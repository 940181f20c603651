/* Stand-in for the Flutter embedding's PlatformViewFactory (a host, not rebuilt). */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
