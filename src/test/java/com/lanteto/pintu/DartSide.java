/* Test helper: MainActivity as the start builds it, with calls sent as Dart sends them. */
package com.lanteto.pintu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

class DartSide {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final FrameLayout host = new FrameLayout(activity);
    /** The file the user picks in the next document picker; null cancels it. */
    File pick;
    private final ByteArrayOutputStream toDart = new ByteArrayOutputStream();

    DartSide() {
        activity.setContentView(host);
        System.setOut(new PrintStream(toDart, true));
    }

    /** Sends one call and waits for its reply: "success <value>", "error <code>" or "notImplemented". */
    String call(String channel, String method, Object args) throws InterruptedException {
        String[] reply = {null};
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send(channel, method, args, new MethodChannel.Result() {
            @Override public void success(Object result) { reply[0] = "success " + result; }
            @Override public void error(String code, String message, Object details) { reply[0] = "error " + code; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
        for (int i = 0; reply[0] == null && i < 500; i++) {
            idle();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            if (picker != null) {
                Intent data = pick == null ? null : new Intent().setData(Uri.fromFile(pick));
                shadowOf(activity).receiveResult(picker.intent, pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        }
        return reply[0];
    }

    PlatformView view(String viewType, Object params) throws InterruptedException {
        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry().create(activity, viewType, params);
        host.addView(view.getView());
        idle();
        return view;
    }

    /** What the native side has sent towards Dart so far. */
    String toDart() {
        return toDart.toString();
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
