/*
 * Stand-in for the Flutter embedding's messenger (a host, not rebuilt): it keeps each channel's
 * handler by name, lets the Dart side's stand-in send a call to a channel and get its reply, and
 * prints every call that the native side makes towards Dart.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    /** Plays a call from Dart; a channel without a handler answers notImplemented. */
    public void send(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
    }

    void toDart(String channel, String method, Object arguments) {
        System.out.println("to dart " + channel + " " + method + " " + arguments);
    }
}
