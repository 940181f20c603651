/*
 * Finds the eyes in a portrait image file. The file is decoded at a reduced size and redrawn into
 * an even-width RGB_565 bitmap on white, and FaceDetector looks for up to four faces in that copy.
 * A successful reply always holds the face count. When exactly one face is found, it also holds
 * the eye midpoint, eye distance, confidence and roll, with positions scaled by the decoded size.
 * Replies and errors are both posted through the given handler, so the Flutter result is delivered
 * on that handler's thread.
 */
package com.lanteto.pintu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.media.FaceDetector
import android.os.Handler
import io.flutter.plugin.common.MethodChannel
import kotlin.math.max

/** Finds the eyes in a portrait using Android's offline FaceDetector. */
object IdPhotoFaceLocator {

    fun locate(path: String, handler: Handler, result: MethodChannel.Result) {
        var source: Bitmap? = null
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            val largestSide = max(bounds.outWidth, bounds.outHeight)
            var sampleSize = 1
            // The sample size doubles until the longest side divided by it is at most 1200. For
            // example, 4000 gives 4000, then 2000, then 1000, so the sample size is 4. If the
            // bounds pass reads nothing, the sizes are not positive, the loop is skipped, and the
            // full decode below fails instead.
            while (largestSide / sampleSize > 1200) sampleSize *= 2

            val decoded = BitmapFactory.decodeFile(
                path, BitmapFactory.Options().apply { inSampleSize = sampleSize },
            ) ?: throw IllegalArgumentException("Unable to decode portrait")

            // FaceDetector requires an even width and RGB_565 input.
            val width = decoded.width + decoded.width % 2
            // An odd width is padded by one column, so 999 becomes 1000. The white fill gives that
            // extra column a known colour.
            source = Bitmap.createBitmap(width, decoded.height, Bitmap.Config.RGB_565)
            Canvas(source).apply {
                drawColor(Color.WHITE)
                drawBitmap(decoded, 0f, 0f, null)
            }
            // These are the unpadded decoded sizes, saved before recycling. The fractions below
            // are computed against the real image, not the padded copy.
            val sourceWidth = decoded.width.toDouble()
            val sourceHeight = decoded.height.toDouble()
            decoded.recycle()

            val faces = arrayOfNulls<FaceDetector.Face>(4)
            // The detector's size must match the bitmap it scans. The limit of 4 matches the array
            // length.
            val count = FaceDetector(width, source.height, 4).findFaces(source, faces)
            val payload: MutableMap<String, Any?> = mutableMapOf("count" to count)
            // Face details are only reported when exactly one face was found.
            if (count == 1) {
                faces[0]!!.let { face ->
                    val center = PointF()
                    face.getMidPoint(center)
                    payload["eyeCenter"] = listOf(
                        center.x / sourceWidth,
                        center.y / sourceHeight,
                    )
                    // Eye distance is scaled by width only. For example, 150 px in a 1000 px wide
                    // image gives 0.15.
                    payload["eyeDistance"] = face.eyesDistance() / sourceWidth
                    payload["confidence"] = face.confidence().toDouble()
                    payload["roll"] = face.pose(FaceDetector.Face.EULER_Z).toDouble()
                }
            }
            handler.post { result.success(payload) }
        } catch (error: Exception) {
            handler.post {
                result.error("FACE_LOCATION_FAILED", error.message, null)
            }
        } finally {
            // This frees the padded copy on both success and failure. It stays null if decoding
            // failed before the copy was made.
            source?.recycle()
        }
    }
}
