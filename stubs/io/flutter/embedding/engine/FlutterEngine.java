/*
 * Stand-in for the Flutter engine (a host, not rebuilt): its Dart executor's messenger, a renderer
 * that draws nothing, the platform view registry, and plugins attached with the host activity.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final Activity activity;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public FlutterEngine(Activity activity) {
        this.activity = activity;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    /** The activity the engine is attached to, which activity-aware plugins read. */
    public Activity getActivity() {
        return activity;
    }

    public FlutterEngine getPlugins() {
        return this;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                activity.getApplicationContext(), dartExecutor.getBinaryMessenger(), platformViewRegistry));
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(activity));
        }
    }
}
