/*
 * Connects a Flutter method channel to local image work. locateIdPhotoFace runs
 * IdPhotoFaceLocator.locate for the given path on a single worker thread, and the locator posts
 * its reply through a main-looper handler, so the Flutter result is delivered on the main thread.
 * dispose stops the worker and detaches the handler.
 */
package com.lanteto.pintu

import android.content.Context
import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LocalImageEngine(
  context: Context,
  messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {

  private val channel = MethodChannel(messenger, CHANNEL)
  private val main = Handler(Looper.getMainLooper())
  private val worker: ExecutorService = Executors.newSingleThreadExecutor()

  init {
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "locateIdPhotoFace" -> {
        val path = call.argument<String>("path")
        if (path.isNullOrBlank()) {
          result.error("INVALID_IMAGE_PATH", "图片路径不可用", null)
          return
        }
        worker.execute { IdPhotoFaceLocator.locate(path, main, result) }
      }
      else -> result.notImplemented()
    }
  }

  fun dispose() {
    worker.shutdownNow()
    channel.setMethodCallHandler(null)
  }

  companion object {
    private const val CHANNEL = "photo_collage/local_image"
  }
}
