/* A full-screen ad that Dart loads and shows through the plugin's channel. */
package com.zero.flutter_gromore_ads.page;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

public abstract class BaseAdPage {
    protected Activity activity;
    protected String adPosId;

    public abstract void loadAd(@NonNull MethodCall methodCall);

    public abstract void showAd(Activity activity, MethodCall methodCall, BinaryMessenger messenger);
}
