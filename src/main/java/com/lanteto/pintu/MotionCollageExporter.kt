/*
 * Connects a Flutter method channel to the motion collage export. exportMotionCollage draws the
 * given photos into a grid once per entry of MOTION_GRID_SHAPE_CYCLE, each frame clipping every
 * cell to that frame's shape, and writes the frames stacked top to bottom into one PNG in app
 * storage, answering its path. saveMotionCollage asks the user where to save that file; the
 * result comes back through onActivityResult, which claims only this exporter's request code and
 * answers the pending call with the picked location, or null when the pick is cancelled.
 */
package com.lanteto.pintu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

internal val MOTION_GRID_SHAPE_CYCLE = listOf(
    "rounded", "circle", "diamond", "hexagon", "heart", "triangle", "star", "pentagon",
)

class MotionCollageExporter(
  private val activity: Activity,
  messenger: BinaryMessenger,
  renderer: FlutterRenderer,
) : MethodChannel.MethodCallHandler {

  private val channel = MethodChannel(messenger, CHANNEL)
  private var saveResult: MethodChannel.Result? = null
  private var saveFile: File? = null

  init {
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    try {
      when (call.method) {
        "exportMotionCollage" -> exportMotionCollage(call, result)
        "saveMotionCollage" -> saveMotionCollage(call, result)
        else -> result.notImplemented()
      }
    } catch (error: Exception) {
      result.error("EXPORT_FAILED", error.message ?: "导出失败", null)
    }
  }

  private fun exportMotionCollage(call: MethodCall, result: MethodChannel.Result) {
    val photos = call.argument<List<String>>("photos").orEmpty()
    if (photos.isEmpty()) {
      result.error("INVALID_PHOTOS", "请选择照片", null)
      return
    }
    // Both sizes have a floor, so zero or negative input still draws: columns become at least 1
    // and the cell edge at least 8 pixels. When absent, they default to 2 columns and 240 pixels.
    val columns = (call.argument<Int>("columns") ?: 2).coerceAtLeast(1)
    val cell = (call.argument<Int>("cellSize") ?: 240).coerceAtLeast(8)
    // The row count is rounded up, so a partly filled last row still gets space. For example, 5
    // photos in 2 columns give (5 + 1) / 2 = 3 rows.
    val rows = (photos.size + columns - 1) / columns
    // Every photo is decoded before any drawing. A path that BitmapFactory cannot decode throws,
    // onMethodCall answers EXPORT_FAILED, and no file is written.
    val bitmaps = photos.map {
      BitmapFactory.decodeFile(it) ?: throw IllegalArgumentException("无法读取照片: $it")
    }
    val frameHeight = rows * cell
    // The sheet holds one frame per shape of the cycle, stacked vertically. For example, 5 photos,
    // 2 columns and cell 240 give frames 720 tall, and a sheet of 480 by 720 * 8 = 5760 pixels.
    val sheet = Bitmap.createBitmap(columns * cell, frameHeight * MOTION_GRID_SHAPE_CYCLE.size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(sheet)
    // The white fill shows around each clipped shape and in the empty cells of a short last row.
    canvas.drawColor(Color.WHITE)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    MOTION_GRID_SHAPE_CYCLE.forEachIndexed { frame, shape ->
      bitmaps.forEachIndexed { index, bitmap ->
        val left = (index % columns) * cell.toFloat()
        // The frame offset is added to the row offset. For example, in frame 2, photo index 3 of 2
        // columns with 720-pixel frames starts at 2 * 720 + 1 * 240 = 1680.
        val top = frame * frameHeight + (index / columns) * cell.toFloat()
        val bounds = RectF(left, top, left + cell, top + cell)
        // Saving and restoring around each clip keeps every cell's shape to itself. Without the
        // restore, later clips would intersect earlier ones and hide the next cells.
        canvas.save()
        canvas.clipPath(shapePath(shape, bounds))
        // The whole photo is scaled into the square cell, so a photo that is not square is
        // stretched rather than cropped.
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), bounds, paint)
        canvas.restore()
      }
    }
    // The sheet now holds the drawn pixels, so the decoded photos are released before the slow PNG
    // write.
    bitmaps.forEach { it.recycle() }
    val directory = File(activity.filesDir, "motion_collage").apply { mkdirs() }
    // The millisecond timestamp gives each export its own file name.
    val file = File(directory, "motion_collage_${System.currentTimeMillis()}.png")
    file.outputStream().use { sheet.compress(Bitmap.CompressFormat.PNG, 100, it) }
    sheet.recycle()
    result.success(mapOf("path" to file.absolutePath, "frames" to MOTION_GRID_SHAPE_CYCLE.size))
  }

  // The file is checked before the busy check, so a missing file is reported even while a picker
  // is open.
  private fun saveMotionCollage(call: MethodCall, result: MethodChannel.Result) {
    val file = call.argument<String>("path")?.let(::File)
    if (file == null || !file.isFile) {
      result.error("EXPORT_FILE_MISSING", "导出文件不存在", null)
      return
    }
    if (saveResult != null) {
      result.error("SAVE_IN_PROGRESS", "正在选择保存位置", null)
      return
    }
    saveResult = result
    saveFile = file
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
      .addCategory(Intent.CATEGORY_OPENABLE)
      .setType("image/png")
      .putExtra(Intent.EXTRA_TITLE, file.name)
    // SAVE_REQUEST ties the picker's answer to onActivityResult. It differs from the backup
    // bridge's 48_130 and 48_131, so each handler claims only its own requests.
    activity.startActivityForResult(intent, SAVE_REQUEST)
  }

  /** Returns true only for this exporter's request code; a cancelled pick answers null. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    if (requestCode != SAVE_REQUEST) return false
    val result = saveResult ?: return true
    val file = saveFile
    // Pending state is cleared before copying, so a failed copy does not block the next save.
    saveResult = null
    saveFile = null
    val uri = data?.data
    if (resultCode != Activity.RESULT_OK || uri == null || file == null) {
      result.success(null)
      return true
    }
    try {
      // A null stream fails the non-null assertion. That exception is caught below and answered as
      // SAVE_FAILED.
      activity.contentResolver.openOutputStream(uri)!!.use { output ->
        file.inputStream().use { it.copyTo(output) }
      }
      result.success(uri.toString())
    } catch (error: Exception) {
      result.error("SAVE_FAILED", error.message ?: "保存失败", null)
    }
    return true
  }

  fun dispose() {
    saveResult?.error("DISPOSED", "导出页面已关闭", null)
    saveResult = null
    saveFile = null
    channel.setMethodCallHandler(null)
  }

  /** The outline of one cell for a shape name of MOTION_GRID_SHAPE_CYCLE. */
  private fun shapePath(shape: String, bounds: RectF): Path {
    val path = Path()
    val cx = bounds.centerX()
    val cy = bounds.centerY()
    // Cells are square, so the radius is half the cell edge, and every shape is centred in its
    // cell.
    val radius = min(bounds.width(), bounds.height()) / 2
    // With no inner radius, polygon draws a regular polygon of the given number of points. With an
    // inner radius, it draws twice as many vertices, alternating outer and inner. The first vertex
    // is straight above the centre, because -PI/2 points up on a canvas whose y grows downward.
    fun polygon(points: Int, inner: Float = radius) {
      val steps = if (inner == radius) points else points * 2
      for (step in 0 until steps) {
        val r = if (step % 2 == 1 && inner != radius) inner else radius
        // For example, a star has 5 points and an inner radius of 0.45 times the outer, giving 10
        // steps 36 degrees apart. Odd steps fall on the inner radius. For a diamond, 4 steps 90
        // degrees apart give top, right, bottom and left vertices.
        val angle = -PI / 2 + step * 2 * PI / steps
        val x = cx + r * cos(angle).toFloat()
        val y = cy + r * sin(angle).toFloat()
        if (step == 0) path.moveTo(x, y) else path.lineTo(x, y)
      }
      path.close()
    }
    when (shape) {
      "circle" -> path.addCircle(cx, cy, radius, Path.Direction.CW)
      "diamond" -> polygon(4)
      "hexagon" -> polygon(6)
      "triangle" -> polygon(3)
      "pentagon" -> polygon(5)
      "star" -> polygon(5, radius * 0.45f)
      "heart" -> {
        // The heart starts at the bottom centre. Two mirrored cubic curves reach just past the
        // left and right edges and meet in a dip 0.4 radius above the centre.
        path.moveTo(cx, bounds.bottom)
        path.cubicTo(bounds.left - radius * 0.2f, cy, bounds.left + radius * 0.3f, bounds.top, cx, cy - radius * 0.4f)
        path.cubicTo(bounds.right - radius * 0.3f, bounds.top, bounds.right + radius * 0.2f, cy, cx, bounds.bottom)
        path.close()
      }
      else -> path.addRoundRect(bounds, radius * 0.2f, radius * 0.2f, Path.Direction.CW)
    }
    // Names with no branch of their own, including "rounded", fall through to a rounded square
    // whose corner radius is a tenth of the cell edge.
    return path
  }

  companion object {
    private const val CHANNEL = "photo_collage/motion_collage"
    private const val SAVE_REQUEST = 48_129
  }
}
