/*
 * Answers the engine's clipboard calls on the "flutter/platform" channel itself, so that the
 * clipboard content is read only when the Dart side asks for it: Clipboard.hasStrings looks at the
 * clip's description alone, Clipboard.getData reads the text, Clipboard.setData writes it.
 */
package com.zero.flutter_gromore_ads.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Collections;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Keeps no state of its own: the ClipboardManager and the application context are captured by the
 * handler lambda when hookClipBoard runs.
 */
public class HookFlutterClipBordUtil {

    /**
     * Installs a handler for the "flutter/platform" channel name on this engine's messenger, so it
     * takes over every call on that channel; only the three clipboard methods are handled, and
     * every other method there answers notImplemented.
     */
    public static void hookClipBoard(FlutterEngine engine) {
        Context context = engine.getActivity().getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "Clipboard.hasStrings": {
                    // Only the description is read, so the clip's content is not fetched; an empty
                    // clipboard gives a null description and so false, and the reply is a map such
                    // as {value=false}.
                    ClipDescription description = clipboard.getPrimaryClipDescription();
                    boolean hasText = description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                    result.success(Collections.singletonMap("value", hasText));
                    break;
                }
                case "Clipboard.getData": {
                    ClipData clip = clipboard.getPrimaryClip();
                    // Only the first item is read; coerceToText turns a non-text item into text.
                    // With no clip or zero items the reply is null instead of a map.
                    CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(context);
                    result.success(text == null ? null : Collections.singletonMap("text", text.toString()));
                    break;
                }
                case "Clipboard.setData": {
                    // A missing "text" argument stores an empty string instead of clearing the
                    // clipboard.
                    Object text = call.argument("text");
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text.toString()));
                    result.success(null);
                    break;
                }
                default:
                    result.notImplemented();
            }
        });
    }
}
