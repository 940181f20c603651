/* Delivers every ad event to Dart on the plugin's event channel, once the plugin has set it. */
package com.zero.flutter_gromore_ads.event;

import io.flutter.plugin.common.MethodChannel;

public class AdEventHandler {
    private static final AdEventHandler INSTANCE = new AdEventHandler();
    private MethodChannel channel;

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }

    public void sendEvent(AdEvent event) {
        if (channel != null) channel.invokeMethod(event.action, event.toMap());
    }
}
