/*
 * The GroMore ads Flutter plugin: once the engine gives it the host activity, a PluginDelegate
 * answers its method channel and registers its platform views.
 */
package com.zero.flutter_gromore_ads;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FlutterGromoreAdsPlugin implements FlutterPlugin, ActivityAware {
    private FlutterPluginBinding bind;
    private PluginDelegate delegate;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        bind = binding;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        bind = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        delegate = new PluginDelegate(binding.getActivity(), bind);
    }

    @Override
    public void onDetachedFromActivity() {
        delegate = null;
    }
}
