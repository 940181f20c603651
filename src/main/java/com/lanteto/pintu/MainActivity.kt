/*
 * Hosts the Flutter UI and connects it to native code through method channels. One general channel
 * answers a few fixed calls, and a purchase-analytics channel initialises AppLog and forwards
 * events to it. Four helper objects are built on the same engine messenger. Activity results and
 * permission results are offered to these helpers first and reach the superclass only when no
 * helper claims them. onDestroy detaches the analytics handler and disposes each helper, so the
 * helpers live only as long as this activity.
 */
package com.lanteto.pintu

import android.content.Intent
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.zero.flutter_gromore_ads.utils.HookFlutterClipBordUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.lang.reflect.Method
import org.json.JSONObject

class MainActivity : FlutterActivity() {

    /**
     * Channel names must match the names used on the Dart side.
     */
    private val METHOD_CHANNEL = "com.lanteto.pintu.flutter/android"
    private val MAP_INITIALIZE = "mapInitialize"
    private var methodChannel: MethodChannel? = null
    private var purchaseAnalyticsChannel: MethodChannel? = null
    private var motionCollageExporter: MotionCollageExporter? = null
    private var motionVoiceEngine: MotionVoiceEngine? = null
    private var localImageEngine: LocalImageEngine? = null
    private var localBackupFileBridge: LocalBackupFileBridge? = null

    companion object {
        /**
         * This flag lives in the companion object, so it survives activity recreation within the
         * same process. As a result, AppLog.init runs at most once per process, even though
         * configureFlutterEngine runs again for each new activity.
         */
        private var purchaseAnalyticsInitialized = false
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        HookFlutterClipBordUtil.hookClipBoard(flutterEngine)

        methodChannel = MethodChannel(this.flutterEngine?.dartExecutor?.binaryMessenger, METHOD_CHANNEL)
        methodChannel!!.setMethodCallHandler { call, result ->
            run {
                // mapInitialize just answers 1. openGromoreDebugTool is always rejected with
                // release_disabled. Any other method name gets notImplemented.
                if (call.method.equals(MAP_INITIALIZE)) {
                    result.success(1)
                } else if (call.method == "openGromoreDebugTool") {
                    result.error("release_disabled", "GroMore 调试工具仅 Debug 包可用", null)
                } else {
                    result.notImplemented()
                }
            }
        }
        localImageEngine = LocalImageEngine(applicationContext, flutterEngine.dartExecutor.binaryMessenger)
        motionCollageExporter = MotionCollageExporter(this, flutterEngine.dartExecutor.binaryMessenger, flutterEngine.renderer)
        motionVoiceEngine = MotionVoiceEngine(this, flutterEngine.dartExecutor.binaryMessenger)
        localBackupFileBridge = LocalBackupFileBridge(this, flutterEngine.dartExecutor.binaryMessenger)
        purchaseAnalyticsChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "photo_collage/purchase_analytics",
        )
        purchaseAnalyticsChannel?.setMethodCallHandler { call, result ->
            try {
                when (call.method) {
                    "initialize" -> {
                        // Repeated initialize calls still succeed but do not initialise again.
                        if (!purchaseAnalyticsInitialized) {
                            // A missing channel argument falls back to "android".
                            val channel = call.argument<String>("channel") ?: "android"
                            val config = InitConfig("YOUR_APPLOG_APP_ID", channel)
                            config.setAutoStart(true)
                            config.setAbEnable(true)
                            config.setAutoTrackEnabled(false)
                            config.setIccIdEnabled(false)
                            AppLog.setEncryptAndCompress(true)
                            AppLog.init(applicationContext, config, this)
                            AppLog.setHeaderInfo("csj_attribution", 1)
                            // The flag is set only after init returns. If init throws, the catch
                            // reports analytics_failed, and the next initialize call tries again.
                            purchaseAnalyticsInitialized = true
                        }
                        result.success(null)
                    }
                    "event" -> {
                        // Events sent before initialize are rejected, not queued.
                        if (!purchaseAnalyticsInitialized) {
                            result.error("not_initialized", "AppLog is not initialized", null)
                            return@setMethodCallHandler
                        }
                        val event = call.argument<String>("event")
                        // A null name and an empty name are both rejected.
                        if (event.isNullOrEmpty()) {
                            result.error("invalid_event", "Missing event name", null)
                            return@setMethodCallHandler
                        }
                        // A missing param map becomes an empty JSON object. For example, {"event":
                        // "buy"} logs "buy" with {}.
                        val params = call.argument<Map<String, Any>>("param") ?: emptyMap()
                        AppLog.onEventV3(event, JSONObject(params))
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            } catch (error: Exception) {
                result.error("analytics_failed", error.message, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The exporter is asked first, then the backup bridge. The first one that returns true
        // consumes the result.
        if (motionCollageExporter?.onActivityResult(requestCode, resultCode, data) == true) return
        if (localBackupFileBridge?.onActivityResult(requestCode, resultCode, data) == true) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removing the handler stops later analytics calls from reaching this destroyed activity.
        purchaseAnalyticsChannel?.setMethodCallHandler(null)
        purchaseAnalyticsChannel = null
        localImageEngine?.dispose()
        localImageEngine = null
        motionCollageExporter?.dispose()
        motionCollageExporter = null
        motionVoiceEngine?.dispose()
        motionVoiceEngine = null
        localBackupFileBridge?.dispose()
        localBackupFileBridge = null
        // The superclass is called last, after every helper has been disposed.
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Only the voice engine is consulted. It receives the grant results but not the permission
        // names.
        if (motionVoiceEngine?.onRequestPermissionsResult(requestCode, grantResults) == true) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun gromoreDebugImageHandler(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        return when (method.name) {
            "toString" -> "GroMoreDebugImageCallBack"
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.getOrNull(0)
            else -> null
        }
    }
}
