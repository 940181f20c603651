/*
 * Registers the app's Flutter plugins on the engine, as the Flutter tool generates it for the
 * plugins the app depends on: here the GroMore ads plugin.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.zero.flutter_gromore_ads.FlutterGromoreAdsPlugin());
    }
}
