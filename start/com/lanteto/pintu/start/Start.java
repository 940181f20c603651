/*
 * The start: under Robolectric it builds MainActivity, then plays the Dart side from a calls file.
 * Each line is "<channel> <method> [JSON arguments]", "view <viewType> [JSON creation params]" for
 * a platform view, "pick <path>" / "pick cancel" to answer the next document picker as the user
 * would, "pick grant" / "pick deny" for the next permission request (answered through the
 * activity's result dispatch), "wait <ms>" to let time pass (a running recording hears that much
 * sound), or "speech <locale>:<voice name>,..." to install text-to-speech voices. Every reply is
 * printed, and the stand-in messenger prints each call made towards Dart.
 * In arguments, $path stands for the "path" of the last reply that gave one, as Dart would pass it
 * on. Lines starting with # are skipped. The activity is destroyed at the end.
 */
package com.lanteto.pintu.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanteto.pintu.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Start.Microphone.class, Start.SpeechEngine.class})
public class Start {

    public static void main(String[] args) {
        // The calls file path is required as the first argument.
        System.setProperty("start.calls", args[0]);
        org.junit.runner.Result run = JUnitCore.runClasses(Start.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup runs the activity through create, start and resume, so the Flutter engine and its
        // channel handlers exist before any line runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        FrameLayout host = new FrameLayout(activity);
        // The host layout becomes the content view, so the platform views added to it are attached
        // to the window.
        activity.setContentView(host);
        // pick holds the answer for the next picker or permission request. It is reset to null
        // after use, so one pick line answers only one request.
        String pick = null;
        // A one-element array lets the anonymous Result update it. Before any reply gives a path,
        // $path is replaced with the empty string.
        String[] lastPath = {""};
        for (String line : Files.readAllLines(new File(System.getProperty("start.calls")).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // A limit of 3 keeps the JSON arguments whole even if they contain spaces. For
            // example, "ch save {\"a\": 1}" gives ["ch", "save", "{\"a\": 1}"].
            String[] parts = line.split("\\s+", 3);
            // $path is substituted as text before parsing, so it must sit inside JSON quotes to
            // become a string. Arguments are parsed for every line but used only by view and
            // channel calls.
            Object args = parts.length > 2 ? toValue(new JSONTokener(parts[2].replace("$path", lastPath[0])).nextValue()) : null;
            if (parts[0].equals("wait")) {
                long ms = Long.parseLong(parts[1]);
                // Sound is added to the recording first, then real time passes for work on other
                // threads, and then the looper clock advances by the same amount.
                Microphone.hear(ms);
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            } else if (parts[0].equals("pick")) {
                // The answer is only stored here; it is used while the next channel call is
                // waiting.
                pick = parts[1];
            } else if (parts[0].equals("speech")) {
                for (String voice : parts[1].split(",")) {
                    // Each entry must have the form tag:name; the part before the colon is read as
                    // a language tag.
                    Locale locale = Locale.forLanguageTag(voice.split(":")[0]);
                    // Both the language and the voice are installed, so a TextToSpeech created
                    // later sees a non-empty voice list and its init reports SUCCESS.
                    ShadowTextToSpeech.addLanguageAvailability(locale);
                    ShadowTextToSpeech.addVoice(new Voice(voice.split(":")[1], locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>()));
                }
            } else if (parts[0].equals("view")) {
                // create returns null when no factory is registered for the view type, which is
                // printed as "no factory".
                PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry().create(activity, parts[1], args);
                System.out.println("view " + parts[1] + " -> " + (view == null ? "no factory" : view.getClass().getSimpleName()));
                // The two -1 values are MATCH_PARENT, so the view fills the host.
                if (view != null) host.addView(view.getView(), new ViewGroup.LayoutParams(-1, -1));
                // Idling runs any work the new view posted before the next line is handled.
                idle();
            } else {
                // The one-element array lets the callback mark that a reply came, which ends the
                // wait loop below.
                boolean[] answered = {false};
                String call = parts[0] + " " + parts[1];
                messenger.send(parts[0], parts[1], args, new MethodChannel.Result() {
                    @Override public void success(Object result) {
                        // A map reply's "path" value is taken, or a String reply that names an
                        // existing file. Any other reply leaves lastPath unchanged.
                        if (result instanceof Map && ((Map<?, ?>) result).get("path") != null) lastPath[0] = ((Map<?, ?>) result).get("path").toString();
                        else if (result instanceof String && new File((String) result).isFile()) lastPath[0] = (String) result;
                        print(call + " -> success " + result);
                    }
                    @Override public void error(String code, String message, Object details) {
                        print(call + " -> error " + code + " " + message);
                    }
                    @Override public void notImplemented() { print(call + " -> notImplemented"); }
                    private void print(String text) { answered[0] = true; System.out.println(text); }
                });
                // Each call waits at most 15 s of wall-clock time; every round idles the looper
                // and sleeps 10 ms.
                long until = System.currentTimeMillis() + 15000;
                while (!answered[0] && System.currentTimeMillis() < until) {
                    idle();
                    // Each round takes the next activity started for result. Robolectric shows a
                    // permission request as an intent with ACTION_REQUEST_PERMISSIONS, so that
                    // case is checked first.
                    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
                    if (picker != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(picker.intent.getAction())) {
                        String[] names = picker.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                        // Only "grant" grants the permissions; any other pick, including none,
                        // denies them.
                        boolean grant = "grant".equals(pick);
                        System.out.println("permissions " + String.join(",", names) + (grant ? " granted" : " denied"));
                        // Granting in the shadow application makes later permission checks in the
                        // app succeed, not just this one result.
                        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
                        int[] results = new int[names.length];
                        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                        pick = null;
                    } else if (picker != null) {
                        System.out.println("picker " + picker.intent.getAction() + " answered " + pick);
                        // A missing pick or "cancel" gives RESULT_CANCELED with no data. Any other
                        // pick is returned as a file Uri with RESULT_OK.
                        Intent data = pick == null || pick.equals("cancel") ? null : new Intent().setData(Uri.fromFile(new File(pick)));
                        shadowOf(activity).receiveResult(picker.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                        pick = null;
                    }
                }
                // A call that gets no answer within 15 s is reported, and the script goes on to
                // the next line.
                if (!answered[0]) System.out.println(call + " -> no reply");
            }
        }
        // Tearing the activity down runs its lifecycle cleanup, and the idle lets the work that
        // cleanup posted complete.
        controller.pause().stop().destroy();
        idle();
    }

    /** The device's microphone: while a recording runs, each "wait" is heard as that much sound. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * This holds the last recorder started. It is static so that hear, called from run, can
         * reach it, and it stays set after stop, so hear checks the recorder's state.
         */
        static Microphone running;
        /**
         * This is the total of all waits heard during this recording, and it becomes the reported
         * duration.
         */
        long heardMs;

        @Implementation
        protected void start() {
            super.start();
            // It is set after super.start, so the state is already recording when the next wait
            // calls hear.
            running = this;
        }

        static void hear(long ms) throws IOException {
            // Waits with no recorder started, or with the recorder stopped, add nothing.
            if (running == null || running.getState() != STATE_RECORDING) return;
            running.heardMs += ms;
            // 96 kbps AAC writes 12 bytes a millisecond.
            Files.write(Paths.get(running.getOutputPath()), new byte[(int) ms * 12], StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            // The duration tracks the total heard, so two waits of 500 ms make it "1000".
            ShadowMediaMetadataRetriever.addMetadata(running.getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(running.heardMs));
        }
    }

    /**
     * The device's text-to-speech engine: init answers on the main looper, SUCCESS once a "speech"
     * line installed voices; synthesis writes a silent 16 kHz 16-bit mono WAV, 150 ms a character.
     */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        @Implementation
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
            super.__constructor__(context, listener, engine, packageName, useFallback);
            // The listener is posted rather than called, so it runs on a later idle, after the
            // constructor returns. ERROR is reported when no speech line has added voices yet.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(getVoices().isEmpty() ? TextToSpeech.ERROR : TextToSpeech.SUCCESS));
        }

        @Implementation
        protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
            // 16000 samples a second at 2 bytes each is 32 bytes a millisecond, so "hi" gives 2 ×
            // 150 × 32 = 9600 data bytes.
            int dataBytes = text.length() * 150 * 32;
            // A WAV header takes 44 bytes, and it comes before the data.
            ByteBuffer wav = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size is the file length minus 8 (36 + data). The fmt chunk holds 16 bytes:
            // PCM format 1, one channel, 16000 Hz, 32000 bytes a second, block align 2 and 16 bits
            // a sample.
            wav.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataBytes);
            // The data bytes are left at zero, so the audio is silent.
            Files.write(file.toPath(), wav.array());
            // Completion is reported on the calling thread before the method returns.
            getUtteranceProgressListener().onDone(utteranceId);
            return TextToSpeech.SUCCESS;
        }
    }

    private static void idle() throws InterruptedException {
        // Running queued main-thread tasks first and then sleeping gives background threads time
        // to post replies for the next round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** JSON to the values Flutter's codec gives: Map, List, Integer, Double, String, Boolean. */
    static Object toValue(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            // Objects become HashMaps, so the key order of the JSON is not kept.
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toValue(((JSONArray) json).opt(i)));
            return list;
        }
        // JSONObject.NULL becomes a Java null. Numbers, strings and booleans pass through as the
        // tokener produced them.
        return json == JSONObject.NULL ? null : json;
    }
}
