/*
 * Connects a Flutter method channel to the system document picker for backup files.
 * saveBackupFile asks the user where to save the given file and copies it there; pickBackupFile
 * asks the user for a backup file and copies it into app storage, answering its path. Each call
 * keeps one pending result until onActivityResult, which claims only this bridge's request codes.
 * dispose fails a pending result and detaches the handler.
 */
package com.lanteto.pintu

import android.app.Activity
import android.content.Intent

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File

class LocalBackupFileBridge(
  private val activity: Activity,
  messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {

  private val channel = MethodChannel(messenger, CHANNEL)
  private var pendingResult: MethodChannel.Result? = null
  private var pendingFile: File? = null

  init {
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (pendingResult != null) {
      result.error("BACKUP_IN_PROGRESS", "正在选择备份文件", null)
      return
    }
    when (call.method) {
      "saveBackupFile" -> {
        val file = call.argument<String>("path")?.let(::File)
        if (file == null || !file.isFile) {
          result.error("BACKUP_FILE_MISSING", "备份文件不存在", null)
          return
        }
        pendingResult = result
        pendingFile = file
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
          .addCategory(Intent.CATEGORY_OPENABLE)
          .setType("application/octet-stream")
          .putExtra(Intent.EXTRA_TITLE, call.argument<String>("fileName") ?: file.name)
        activity.startActivityForResult(intent, SAVE_REQUEST)
      }
      "pickBackupFile" -> {
        pendingResult = result
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
          .addCategory(Intent.CATEGORY_OPENABLE)
          .setType("*/*")
        activity.startActivityForResult(intent, PICK_REQUEST)
      }
      else -> result.notImplemented()
    }
  }

  /** Returns true only for this bridge's request codes; a cancelled pick answers an error. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    if (requestCode != SAVE_REQUEST && requestCode != PICK_REQUEST) return false
    val result = pendingResult ?: return true
    val source = pendingFile
    pendingResult = null
    pendingFile = null
    val uri = data?.data
    if (resultCode != Activity.RESULT_OK || uri == null) {
      result.error("BACKUP_CANCELLED", "已取消选择备份文件", null)
      return true
    }
    try {
      if (requestCode == SAVE_REQUEST) {
        activity.contentResolver.openOutputStream(uri)!!.use { output ->
          source!!.inputStream().use { it.copyTo(output) }
        }
        result.success(uri.toString())
      } else {
        val directory = File(activity.filesDir, "local_backup").apply { mkdirs() }
        val target = File(directory, uri.lastPathSegment?.substringAfterLast('/') ?: "backup")
        activity.contentResolver.openInputStream(uri)!!.use { input ->
          target.outputStream().use { input.copyTo(it) }
        }
        result.success(target.absolutePath)
      }
    } catch (error: Exception) {
      result.error("BACKUP_FILE", error.message ?: "备份文件读写失败", null)
    }
    return true
  }

  fun dispose() {
    pendingResult?.error("DISPOSED", "备份页面已关闭", null)
    pendingResult = null
    pendingFile = null
    channel.setMethodCallHandler(null)
  }

  companion object {
    private const val CHANNEL = "photo_collage/local_backup"
    private const val SAVE_REQUEST = 48_130
    private const val PICK_REQUEST = 48_131
  }
}
