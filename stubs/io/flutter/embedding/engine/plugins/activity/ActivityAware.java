/* Stand-in for the Flutter embedding's ActivityAware (a host, not rebuilt): plugins that need the host activity. */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
