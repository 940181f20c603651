/* Stand-in for the Flutter embedding's PlatformView (a host, not rebuilt). */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
