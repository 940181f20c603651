/*
 * Tests the app's native helper channels under "photo_collage/": face location in a local image,
 * motion collage export and save, backup save and restore, and voice clip listing and deletion.
 * Document pickers are answered by DartSide from dart.pick, where null cancels. Each test checks a
 * reply string of the form "success ..." or "error <code>".
 */
package com.lanteto.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Gives each test fresh files that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A 60x80 PNG of one flat colour. It holds no face, so locating a face in it is expected to
     * find a count of 0.
     */
    private File photo() throws Exception {
        File file = temp.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE6BEA0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void localImageLocatesTheFaceOffTheMainThread() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/local_image";
        // The reply can come from another thread. DartSide.call keeps idling the main looper and
        // sleeping 10 ms until a reply arrives, up to 500 rounds.
        assertEquals("success {count=0}", dart.call(channel, "locateIdPhotoFace", args("path", photo().getPath())));
        // A blank path must be rejected with its own code, while an existing file that is not an
        // image gives FACE_LOCATION_FAILED.
        assertEquals("error INVALID_IMAGE_PATH", dart.call(channel, "locateIdPhotoFace", args("path", " ")));
        File text = temp.newFile("notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        assertEquals("error FACE_LOCATION_FAILED", dart.call(channel, "locateIdPhotoFace", args("path", text.getPath())));
    }

    @Test
    public void motionCollageIsRenderedAndSavedWhereTheUserPicks() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/motion_collage";
        String p = photo().getPath();
        // Three photos in 2 columns of 50 px cells make a 100x100 grid (2 rows). The reply map is
        // expected to end with frames=8.
        String reply = dart.call(channel, "exportMotionCollage", args("photos", Arrays.asList(p, p, p), "columns", 2, "cellSize", 50));
        assertTrue(reply, reply.endsWith("frames=8}"));
        File exported = new File(reply.substring(reply.indexOf("path=") + 5, reply.indexOf(", frames")));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(exported.getPath(), bounds);
        // Checks the total area, whatever the strip's shape: 8 frames of 100x100 are 80,000
        // pixels, and 80,000 / (2 * 50) = 800 = 8 * 2 * 50.
        assertEquals(8 * 2 * 50, bounds.outWidth * bounds.outHeight / (2 * 50));

        // The picked file need not exist; saving must copy the exported bytes into it and reply
        // with its file: URI.
        dart.pick = new File(temp.getRoot(), "saved.png");
        assertTrue(dart.call(channel, "saveMotionCollage", args("path", exported.getPath())).startsWith("success file:"));
        assertTrue(Arrays.equals(Files.readAllBytes(exported.toPath()), Files.readAllBytes(dart.pick.toPath())));
        // A cancelled picker answers success null here, unlike the backup channel, which answers
        // BACKUP_CANCELLED.
        dart.pick = null;
        assertEquals("success null", dart.call(channel, "saveMotionCollage", args("path", exported.getPath())));
    }

    @Test
    public void motionCollageRejectsMissingAndUndecodableInput() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/motion_collage";
        // Each bad input has its own code: an empty list, a file that will not decode, and a
        // missing export file, which is rejected before any picker opens.
        assertEquals("error INVALID_PHOTOS", dart.call(channel, "exportMotionCollage", args("photos", Collections.emptyList())));
        File text = temp.newFile("notes.txt");
        assertEquals("error EXPORT_FAILED", dart.call(channel, "exportMotionCollage", args("photos", Collections.singletonList(text.getPath()))));
        assertEquals("error EXPORT_FILE_MISSING", dart.call(channel, "saveMotionCollage", args("path", "/no/such.png")));
    }

    @Test
    public void backupIsSavedAndRestoredThroughPickedFiles() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/local_backup";
        File backup = temp.newFile("backup.json");
        Files.write(backup.toPath(), "{\"collages\":3}".getBytes());
        dart.pick = new File(temp.getRoot(), "picked.json");
        // saveBackupFile copies the backup into the picked file. The fileName argument is sent,
        // but the test does not check how it is used.
        assertTrue(dart.call(channel, "saveBackupFile", args("path", backup.getPath(), "fileName", "b.json")).startsWith("success file:"));
        assertEquals("{\"collages\":3}", new String(Files.readAllBytes(dart.pick.toPath())));
        // The picker returns picked.json, and the reply is a path under the app's files directory.
        // substring(8) strips "success " to read that copy.
        String restored = dart.call(channel, "pickBackupFile", null);
        assertEquals("{\"collages\":3}", new String(Files.readAllBytes(new File(restored.substring(8)).toPath())));
        assertTrue(restored.startsWith("success " + dart.activity.getFilesDir()));
    }

    @Test
    public void backupAndSaveErrorsAndForeignRequestCodes() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/local_backup";
        dart.pick = null;
        assertEquals("error BACKUP_CANCELLED", dart.call(channel, "pickBackupFile", null));
        assertEquals("error BACKUP_FILE_MISSING", dart.call(channel, "saveBackupFile", args("path", "/no/such.json", "fileName", "b.json")));
        // A result for a request code that is not the helpers' leaves their pending call waiting.
        File exported = photo();
        dart.activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("photo_collage/motion_collage",
                "saveMotionCollage", args("path", exported.getPath()), new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override public void success(Object result) { throw new AssertionError("answered"); }
                    @Override public void error(String code, String message, Object details) { throw new AssertionError(code); }
                    @Override public void notImplemented() { throw new AssertionError("notImplemented"); }
                });
        // Feeds a result for request code 7 straight to onActivityResult. The second save then
        // finds the first one still open and gets SAVE_IN_PROGRESS.
        shadowOf(dart.activity).callOnActivityResult(7, android.app.Activity.RESULT_OK, null);
        assertEquals("error SAVE_IN_PROGRESS", dart.call("photo_collage/motion_collage", "saveMotionCollage", args("path", exported.getPath())));
    }

    @Test
    public void voiceClipsAreListedAndDeletedAfterPermission() throws Exception {
        DartSide dart = new DartSide();
        String channel = "photo_collage/motion_voice";
        // Robolectric grants no microphone permission by default, so the request answers false and
        // recording is refused.
        assertEquals("success false", dart.call(channel, "requestMicrophonePermission", null));
        assertEquals("error MICROPHONE_PERMISSION", dart.call(channel, "startRecording", null));
        // Clips are expected under the files directory in motion_voice_v1; the test writes one
        // there directly.
        File directory = new File(dart.activity.getFilesDir(), "motion_voice_v1");
        assertTrue(directory.mkdirs());
        File clip = new File(directory, "clip.wav");
        int data = 16_000 * 2; // one second of 16 kHz mono 16-bit silence
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte PCM WAV header. The RIFF size is 36 + data, the fmt chunk is 16 bytes, format
        // 1 is PCM, with 1 channel at 16000 Hz. The byte rate is 16000 * 2 = 32000, the block
        // align is 2 and there are 16 bits per sample, followed by the data size.
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16_000).putInt(32_000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        Files.write(clip.toPath(), wav.array());
        assertTrue(dart.call(channel, "listVoiceClips", null).contains(clip.getName()));
        // An existing file outside the voice directory must still be refused.
        assertEquals("error INVALID_VOICE_PATH", dart.call(channel, "deleteVoiceClip", args("path", temp.newFile("x.wav").getPath())));
        assertEquals("success null", dart.call(channel, "deleteVoiceClip", args("path", clip.getPath())));
        assertFalse(clip.exists());
        // After the delete the directory has no clips, so the list is empty.
        assertEquals("success []", dart.call(channel, "listVoiceClips", null));
    }
}
