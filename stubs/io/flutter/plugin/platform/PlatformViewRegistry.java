/*
 * Stand-in for the Flutter embedding's platform view registry (a host, not rebuilt): factories by
 * view type, and create, which the Dart side's stand-in calls for a view type and its params.
 */
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private int nextId;

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Returns null for a view type that no plugin registered. */
    public PlatformView create(Context context, String viewTypeId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        return factory == null ? null : factory.create(context, nextId++, args);
    }
}
