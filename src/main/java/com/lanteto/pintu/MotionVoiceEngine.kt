/*
 * Connects a Flutter method channel to Android audio services. It records microphone clips as AAC
 * .m4a files and turns Chinese text into .wav files with the system TextToSpeech engine, and it
 * lists or deletes the clips kept in one app-private directory. onMethodCall sends each request to
 * a handler, which answers its Result either at once or later from a callback posted to the main
 * thread. Recording and synthesis each keep a single slot of state, so a second start is refused
 * while one is running. The host activity must pass permission results to
 * onRequestPermissionsResult and call dispose when it closes; dispose fails pending results and
 * frees the recorder and engine.
 */
package com.lanteto.pintu

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import androidx.core.content.ContextCompat

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Registers itself as the channel handler when constructed. The activity is used only for
 * permission requests and its closing state, while file and engine work goes through the
 * application context.
 */
class MotionVoiceEngine(
  private val activity: Activity,
  messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {

  private val context: Context = activity.applicationContext
  private val channel = MethodChannel(messenger, CHANNEL)
  /**
   * TextToSpeech init and utterance callbacks can arrive off the main thread. Posting through this
   * handler makes every change to the synthesis fields happen on the main looper.
   */
  private val main = Handler(Looper.getMainLooper())
  /**
   * Volatile so a read from any thread sees dispose(). Once it is true, new calls are rejected and
   * posted callbacks stop early.
   */
  @Volatile
  private var disposed = false

  private var recorder: MediaRecorder? = null
  private var recordingFile: File? = null
  /**
   * Non-null while a system permission dialog is pending; it is answered and cleared in
   * onRequestPermissionsResult or dispose.
   */
  private var permissionResult: MethodChannel.Result? = null

  private var activeTts: TextToSpeech? = null
  /**
   * Becomes true only after the synthesis engine reports a successful init. releaseTts does
   * nothing while it is false.
   */
  private var activeTtsInitialized = false
  private var synthesisResult: MethodChannel.Result? = null
  private var synthesisFile: File? = null
  /**
   * Utterance id of the current job. It is cleared on finish or cancel, so progress callbacks for
   * an old id are ignored.
   */
  private var synthesisId: String? = null
  /**
   * Text, rate, pitch and voice name of the current job, written next to the .wav file only when
   * synthesis succeeds.
   */
  private var synthesisMetadata: Map<String, Any>? = null

  init {
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (disposed) {
      result.error("DISPOSED", "语音功能已关闭", null)
      return
    }
    // Only exceptions thrown while a handler runs synchronously are caught here and turned into
    // VOICE_OPERATION; errors inside posted callbacks are not.
    try {
      when (call.method) {
        "requestMicrophonePermission" -> requestMicrophonePermission(result)
        "startRecording" -> startRecording(result)
        "stopRecording" -> stopRecording(result)
        "cancelRecording" -> {
          cancelRecording()
          result.success(null)
        }
        "listSpeechVoices" -> listSpeechVoices(result)
        "synthesizeSpeech" -> synthesizeSpeech(call, result)
        "cancelSynthesis" -> {
          cancelSynthesis()
          result.success(null)
        }
        "listVoiceClips" -> result.success(listVoiceClips())
        "deleteVoiceClip" -> deleteVoiceClip(call, result)
        else -> result.notImplemented()
      }
    } catch (error: Exception) {
      result.error("VOICE_OPERATION", error.message ?: "语音操作失败", null)
    }
  }

  /**
   * Pending results are failed before their fields are cleared, and the partial synthesis file is
   * deleted. The engine and recorder are then freed and the handler is detached. A second call
   * returns at once.
   */
  fun dispose() {
    if (disposed) return
    disposed = true
    permissionResult?.error("DISPOSED", "录音页面已关闭", null)
    permissionResult = null
    synthesisResult?.error("DISPOSED", "语音生成已中断", null)
    synthesisResult = null
    synthesisFile?.delete()
    synthesisFile = null
    synthesisId = null
    synthesisMetadata = null
    releaseTts(activeTts, activeTtsInitialized)
    activeTts = null
    activeTtsInitialized = false
    cancelRecording()
    channel.setMethodCallHandler(null)
  }

  /**
   * Returns true only for this engine's request code, so the activity can tell the result was
   * consumed. An empty grantResults array, as when the dialog is cancelled, answers false.
   */
  fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
    if (requestCode != RECORD_PERMISSION_REQUEST) return false
    val result = permissionResult
    permissionResult = null
    result?.success(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    return true
  }

  private fun requestMicrophonePermission(result: MethodChannel.Result) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
      PackageManager.PERMISSION_GRANTED) {
      result.success(true)
      return
    }
    // Only one permission request may be pending, because a single field holds its result.
    if (permissionResult != null) {
      result.error("PERMISSION_IN_PROGRESS", "正在请求麦克风权限", null)
      return
    }
    if (activity.isFinishing || activity.isDestroyed) {
      result.error("ACTIVITY_CLOSED", "请返回编辑页后重试", null)
      return
    }
    // The result is stored before the dialog is requested so the permission callback can find it.
    permissionResult = result
    activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_PERMISSION_REQUEST)
  }

  private fun startRecording(result: MethodChannel.Result) {
    if (recorder != null) {
      result.error("RECORDING_IN_PROGRESS", "已有录音正在进行", null)
      return
    }
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
      PackageManager.PERMISSION_GRANTED) {
      result.error("MICROPHONE_PERMISSION", "请允许使用麦克风后再开始录音", null)
      return
    }
    val directory = voiceDirectory()
    if (!directory.exists() && !directory.mkdirs()) {
      result.error("VOICE_STORAGE", "无法创建语音保存目录", null)
      return
    }
    // The millisecond timestamp keeps file names distinct. listVoiceClips treats any name without
    // the text-to-speech prefix as a recording.
    val file = File(directory, "录音配音_${timestamp()}.m4a")
    val newRecorder = MediaRecorder()
    try {
      newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
      newRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
      newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
      // Mono AAC at 44.1 kHz and 96 kbps. The recorder stops on its own after MAX_RECORDING_MS
      // (180,000 ms, three minutes), but the fields stay set until stopRecording or
      // cancelRecording runs.
      newRecorder.setAudioChannels(1)
      newRecorder.setAudioSamplingRate(44_100)
      newRecorder.setAudioEncodingBitRate(96_000)
      newRecorder.setMaxDuration(MAX_RECORDING_MS)
      newRecorder.setOutputFile(file.absolutePath)
      newRecorder.prepare()
      newRecorder.start()
      // The fields are assigned only after start() succeeds, so a failed start leaves no state
      // behind.
      recorder = newRecorder
      recordingFile = file
      result.success(null)
    } catch (error: Exception) {
      try {
        newRecorder.reset()
        newRecorder.release()
      } catch (_: Exception) {
      }
      file.delete()
      result.error("RECORDING_START", "无法开始录音，请检查麦克风后重试", null)
    }
  }

  private fun stopRecording(result: MethodChannel.Result) {
    val runningRecorder = recorder
    val file = recordingFile
    if (runningRecorder == null || file == null) {
      result.error("NO_RECORDING", "没有正在进行的录音", null)
      return
    }
    // The fields are cleared before stop() so that, even if stop throws, later calls find no
    // recording.
    recorder = null
    recordingFile = null
    try {
      // MediaRecorder.stop() throws when no valid audio was captured, for example when stop
      // follows start almost at once. That case is reported as a recording that is too short.
      runningRecorder.stop()
    } catch (error: Exception) {
      releaseRecorder(runningRecorder)
      file.delete()
      result.error("RECORDING_TOO_SHORT", "录音太短，请至少录制1秒", null)
      return
    }
    releaseRecorder(runningRecorder)
    val duration = durationMs(file)
    // A clip under 1,024 bytes or 700 ms is discarded; for example, a 650 ms recording is deleted
    // and reported as too short.
    if (!file.exists() || file.length() < 1_024 || duration < 700) {
      file.delete()
      result.error("RECORDING_TOO_SHORT", "录音太短，请至少录制1秒", null)
      return
    }
    result.success(clipMap(file, "recording", duration))
  }

  /**
   * Does nothing when no recording is active. Used by the cancel call and by dispose, and it
   * deletes the unfinished file.
   */
  private fun cancelRecording() {
    val runningRecorder = recorder
    val file = recordingFile
    recorder = null
    recordingFile = null
    runningRecorder?.let(::releaseRecorder)
    file?.delete()
  }

  private fun listSpeechVoices(result: MethodChannel.Result) {
    var createdTts: TextToSpeech? = null
    // Creates a separate engine only to read its voices. The init callback can fire before the
    // constructor returns and assigns createdTts, so a null engine there is treated as failure.
    createdTts = TextToSpeech(context) { status ->
      main.post {
        val speech = createdTts
        if (status != TextToSpeech.SUCCESS || speech == null) {
          result.error("VOICE_LIST", "无法读取系统中文音色", null)
          return@post
        }
        if (disposed) {
          speech.shutdown()
          result.error("DISPOSED", "语音功能已关闭", null)
          return@post
        }
        // Keeps only voices whose language is zh and sorts them by locale tag, then name.
        // distinctBy therefore keeps the first entry for each name. Each entry gets a display
        // label built from its locale name, a quality tier and the voice name.
        val voices = speech.voices.orEmpty()
          .asSequence()
          .filter { it.locale.language == "zh" }
          .sortedWith(compareBy<android.speech.tts.Voice> { it.locale.toLanguageTag() }.thenBy { it.name })
          .distinctBy { it.name }
          .map { voice ->
            val quality = when {
              voice.quality >= android.speech.tts.Voice.QUALITY_HIGH -> "高音质"
              voice.quality >= android.speech.tts.Voice.QUALITY_NORMAL -> "标准音质"
              else -> "普通音质"
            }
            mapOf(
              "name" to voice.name,
              "locale" to voice.locale.toLanguageTag(),
              "label" to "${voice.locale.getDisplayName(Locale.SIMPLIFIED_CHINESE)} · $quality · ${voice.name}",
              "quality" to voice.quality,
              "latency" to voice.latency,
              "networkRequired" to voice.isNetworkConnectionRequired,
            )
          }
          .toList()
        speech.shutdown()
        result.success(voices)
      }
    }
  }

  private fun synthesizeSpeech(call: MethodCall, result: MethodChannel.Result) {
    // Text is trimmed before the check, so input of only whitespace is rejected. Length counts
    // UTF-16 units, from 1 to MAX_TEXT_LENGTH.
    val text = call.argument<String>("text")?.trim().orEmpty()
    if (text.isEmpty() || text.length > MAX_TEXT_LENGTH) {
      result.error("INVALID_TEXT", "请输入1至400个字的旁白", null)
      return
    }
    if (synthesisResult != null) {
      result.error("SPEECH_IN_PROGRESS", "语音正在生成，请稍候", null)
      return
    }
    // Rate and pitch default to 1.0 and are clamped; for example, 3 becomes 2.0 and 0.2 becomes
    // 0.5.
    val rate = (call.argument<Number>("rate")?.toFloat() ?: 1.0f).coerceIn(0.5f, 2.0f)
    val pitch = (call.argument<Number>("pitch")?.toFloat() ?: 1.0f).coerceIn(0.5f, 2.0f)
    val voiceName = call.argument<String>("voiceName")?.trim().orEmpty()
    val directory = voiceDirectory()
    if (!directory.exists() && !directory.mkdirs()) {
      result.error("VOICE_STORAGE", "无法创建语音保存目录", null)
      return
    }
    val outputFile = File(directory, "文字配音_${timestamp()}.wav")
    val utteranceId = "motion_voice_${System.currentTimeMillis()}"
    // Job state is set before the engine is created. A second request is then refused while init
    // is pending, and cancelSynthesis can find the file.
    synthesisResult = result
    synthesisFile = outputFile
    synthesisId = utteranceId
    synthesisMetadata = mapOf(
      "text" to text,
      "rate" to rate,
      "pitch" to pitch,
      "voiceName" to voiceName,
    )
    var createdTts: TextToSpeech? = null
    val listener = TextToSpeech.OnInitListener { status ->
      main.post {
        // Compared by identity. If this job was cancelled, finished or disposed while init was
        // pending, the outcome is dropped, and the engine is shut down here only when it reached
        // SUCCESS.
        if (synthesisResult !== result || disposed) {
          if (status == TextToSpeech.SUCCESS) createdTts?.shutdown()
          return@post
        }
        if (status != TextToSpeech.SUCCESS) {
          finishSynthesis(result, outputFile, "语音服务初始化失败，请检查系统语音服务", 0)
          return@post
        }
        val speech = createdTts
        if (speech == null) {
          finishSynthesis(result, outputFile, "系统语音服务不可用，请稍后重试", 0)
          return@post
        }
        // From here on, releasing the engine stops and shuts it down.
        activeTtsInitialized = true
        val selectedVoice = if (voiceName.isEmpty()) {
          null
        } else {
          // A named voice must match both its name and a Chinese locale. An empty name uses the
          // engine default for Simplified Chinese.
          speech.voices.orEmpty().firstOrNull {
            it.name == voiceName && it.locale.language == "zh"
          }
        }
        if (voiceName.isNotEmpty() && selectedVoice == null) {
          finishSynthesis(result, outputFile, "所选系统音色已不可用，请重新选择", 0)
          return@post
        }
        val languageResult = speech.setLanguage(selectedVoice?.locale ?: Locale.SIMPLIFIED_CHINESE)
        if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
          languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
          finishSynthesis(result, outputFile, "系统暂不支持中文播报，请安装中文语音后重试", 0)
          return@post
        }
        if (selectedVoice != null && speech.setVoice(selectedVoice).let {
            it == TextToSpeech.LANG_NOT_SUPPORTED || it == TextToSpeech.LANG_MISSING_DATA
          }) {
          finishSynthesis(result, outputFile, "系统音色设置失败，请重新选择", 0)
          return@post
        }
        if (speech.setSpeechRate(rate) != TextToSpeech.SUCCESS ||
          speech.setPitch(pitch) != TextToSpeech.SUCCESS) {
          finishSynthesis(result, outputFile, "系统暂不支持当前语速或音调设置", 0)
          return@post
        }
        // Progress callbacks run on an engine thread and are reposted to the main looper before
        // they touch shared fields.
        speech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
          override fun onStart(id: String?) = Unit

          override fun onDone(id: String?) {
            main.post {
              if (id != synthesisId) return@post
              val duration = durationMs(outputFile)
              // The output counts as usable only when it is at least 256 bytes and at least 300 ms
              // long.
              if (outputFile.exists() && outputFile.length() >= 256 && duration >= 300) {
                finishSynthesis(result, outputFile, null, duration)
              } else {
                finishSynthesis(result, outputFile, "系统没有生成可用的语音文件，请稍后重试", 0)
              }
            }
          }

          @Deprecated("Deprecated in SDK")
          override fun onError(id: String?) {
            main.post {
              if (id == synthesisId) {
                finishSynthesis(result, outputFile, "系统语音生成失败，请稍后重试", 0)
              }
            }
          }

          // The error code is dropped, and both error callbacks go down the same path.
          override fun onError(id: String?, errorCode: Int) {
            onError(id)
          }
        })
        // This local Int shadows the synthesisResult field. Any return other than SUCCESS means
        // the request was not queued, so the job is finished here.
        val synthesisResult = speech.synthesizeToFile(text, Bundle(), outputFile, utteranceId)
        if (synthesisResult != TextToSpeech.SUCCESS) {
          finishSynthesis(result, outputFile, "系统语音生成失败，请稍后重试", 0)
        }
      }
    }
    // The init listener defers its work through main.post. When this method runs on the main
    // looper, activeTts and the false flag are therefore set before that work runs and sets the
    // flag to true.
    createdTts = TextToSpeech(context, listener)
    activeTts = createdTts
    activeTtsInitialized = false
  }

  /**
   * The identity guard means only the first finish for a job has any effect. Errors delete both
   * the audio file and its JSON sidecar. On success the metadata is written first so clipMap can
   * build the title from the text.
   */
  private fun finishSynthesis(
    result: MethodChannel.Result,
    file: File,
    error: String?,
    durationMs: Int,
  ) {
    if (synthesisResult !== result) return
    synthesisResult = null
    synthesisFile = null
    synthesisId = null
    val metadata = synthesisMetadata
    synthesisMetadata = null
    val tts = activeTts
    val ttsInitialized = activeTtsInitialized
    activeTts = null
    activeTtsInitialized = false
    releaseTts(tts, ttsInitialized)
    if (error != null) {
      file.delete()
      metadataFile(file).delete()
      result.error("SPEECH_SYNTHESIS", error, null)
      return
    }
    if (metadata != null) {
      writeTtsMetadata(file, metadata)
    }
    result.success(clipMap(file, "tts", durationMs))
  }

  /**
   * Does nothing without a pending job. If init has not completed, releaseTts skips the engine;
   * its init callback later sees the stale result and shuts the engine down itself.
   */
  private fun cancelSynthesis() {
    val result = synthesisResult ?: return
    val file = synthesisFile
    synthesisResult = null
    synthesisFile = null
    synthesisId = null
    synthesisMetadata = null
    releaseTts(activeTts, activeTtsInitialized)
    activeTts = null
    activeTtsInitialized = false
    file?.delete()
    result.error("SPEECH_CANCELLED", "语音生成已取消", null)
  }

  /**
   * Lists .m4a and .wav files, newest first by modification time. A clip whose duration reads as 0
   * is left out of the list but stays on disk. A directory that cannot be listed yields an empty
   * list.
   */
  private fun listVoiceClips(): List<Map<String, Any>> {
    val files = voiceDirectory().listFiles()
      ?.filter {
        it.isFile && (it.extension.equals("m4a", ignoreCase = true) ||
          it.extension.equals("wav", ignoreCase = true))
      }
      ?.sortedByDescending { it.lastModified() }
      .orEmpty()
    return files.mapNotNull { file ->
      val kind = if (file.name.startsWith("文字配音_")) "tts" else "recording"
      val duration = durationMs(file)
      if (duration <= 0) null else clipMap(file, kind, duration)
    }
  }

  private fun deleteVoiceClip(call: MethodCall, result: MethodChannel.Result) {
    val path = call.argument<String>("path")
    if (path.isNullOrBlank()) {
      result.error("INVALID_VOICE_PATH", "语音文件不可用", null)
      return
    }
    // canonicalFile resolves ".." segments and links, so the parent check compares real
    // directories. Only .m4a or .wav files directly inside the voice directory can be deleted.
    val file = File(path).canonicalFile
    val directory = voiceDirectory().canonicalFile
    if (file.parentFile != directory ||
      (!file.name.endsWith(".m4a", ignoreCase = true) &&
        !file.name.endsWith(".wav", ignoreCase = true))) {
      result.error("INVALID_VOICE_PATH", "只能删除“我的语音”中的文件", null)
      return
    }
    // A file that is already missing counts as deleted, and its sidecar JSON is still removed.
    if (file.exists() && !file.delete()) {
      result.error("VOICE_DELETE", "删除失败，请稍后重试", null)
      return
    }
    metadataFile(file).delete()
    result.success(null)
  }

  /**
   * A text-to-speech title uses the first 18 characters of the saved text with runs of whitespace
   * collapsed; for example, "你好\n世界" gives "文字配音 · 你好 世界". Without saved text, the title falls
   * back to the file's modification time. The "text" key is added only when saved text is not
   * blank.
   */
  private fun clipMap(file: File, kind: String, durationMs: Int): MutableMap<String, Any> {
    val metadata = if (kind == "tts") readTtsMetadata(file) else null
    val text = metadata?.optString("text")?.takeIf { it.isNotBlank() }
    val title = if (kind == "tts") {
      val excerpt = text?.replace(Regex("\\s+"), " ")?.take(18)
      if (excerpt.isNullOrBlank()) {
        "文字配音 · ${formatTimestamp(file.lastModified())}"
      } else {
        "文字配音 · $excerpt"
      }
    } else {
      "录音配音 · ${formatTimestamp(file.lastModified())}"
    }
    return mutableMapOf<String, Any>(
      "path" to file.absolutePath,
      "title" to title,
      "kind" to kind,
      "durationMs" to durationMs,
    ).also { result ->
      text?.let { result["text"] = it }
    }
  }

  /**
   * Returns 0 for a missing file. Otherwise it uses the container's duration metadata, clamped to
   * Int, and falls back to parsing the WAV header when that yields 0.
   */
  private fun durationMs(file: File): Int {
    if (!file.exists()) return 0
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(file.absolutePath)
      retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        ?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt() ?: 0
    } catch (_: Exception) {
      0
    } finally {
      try {
        retriever.release()
      } catch (_: Exception) {
      }
    }.let { duration ->
      if (duration > 0) duration else wavDurationMs(file)
    }
  }

  private fun voiceDirectory(): File = File(context.filesDir, "motion_voice_v1")

  /**
   * The sidecar name appends .json to the full file name, so "a.wav" gets "a.wav.json".
   */
  private fun metadataFile(voiceFile: File): File =
    File(voiceFile.parentFile, "${voiceFile.name}.json")

  /**
   * A missing or malformed sidecar gives null, and the title then falls back to the timestamp.
   */
  private fun readTtsMetadata(file: File): JSONObject? = try {
    metadataFile(file).takeIf { it.isFile }?.readText(Charsets.UTF_8)?.let(::JSONObject)
  } catch (_: Exception) {
    null
  }

  /**
   * Write failures are ignored; the clip is still returned, titled by its timestamp.
   */
  private fun writeTtsMetadata(file: File, metadata: Map<String, Any>) {
    try {
      metadataFile(file).writeText(JSONObject(metadata).toString(), Charsets.UTF_8)
    } catch (_: Exception) {
    }
  }

  /**
   * Checks the RIFF/WAVE signature, then walks the chunks. It reads the byte rate at offset 8 of
   * "fmt " and the size of "data", and computes dataBytes × 1000 / byteRate. For example, 88,200
   * data bytes at 44,100 bytes per second give 2,000 ms.
   */
  private fun wavDurationMs(file: File): Int {
    return try {
      RandomAccessFile(file, "r").use { input ->
        if (input.length() < 44) return 0
        val header = ByteArray(12)
        input.readFully(header)
        if (String(header, 0, 4, Charsets.US_ASCII) != "RIFF" ||
          String(header, 8, 4, Charsets.US_ASCII) != "WAVE") {
          return 0
        }

        var byteRate = 0L
        var dataBytes = 0L
        // Continues only while a full 8-byte chunk header (name plus size) remains.
        while (input.filePointer + 8 <= input.length()) {
          val chunkHeader = ByteArray(4)
          input.readFully(chunkHeader)
          val chunkName = String(chunkHeader, Charsets.US_ASCII)
          val chunkSize = input.readLittleEndianInt()
          val chunkStart = input.filePointer
          val nextChunk = chunkStart + chunkSize
          // A chunk that runs past the end of the file stops the walk, and the values found so far
          // are kept.
          if (chunkSize < 0 || nextChunk > input.length()) break
          when (chunkName) {
            // Skip audio format, channel count and sample rate to reach the byte rate.
            "fmt " -> if (chunkSize >= 12) {
              input.seek(chunkStart + 8)
              byteRate = input.readLittleEndianInt()
            }
            "data" -> dataBytes = chunkSize
          }
          // Chunks are padded to an even length, so an odd size skips one extra byte; a 5-byte
          // chunk is followed by the next header 6 bytes after its start.
          input.seek(nextChunk + (chunkSize and 1L))
        }
        if (byteRate <= 0 || dataBytes <= 0) 0
        else (dataBytes * 1_000L / byteRate).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
      }
    } catch (_: Exception) {
      0
    }
  }

  /**
   * Builds an unsigned 32-bit little-endian value in a Long, from 0 to 4,294,967,295. Reading past
   * the end of the file returns 0.
   */
  private fun RandomAccessFile.readLittleEndianInt(): Long {
    val byte0 = read()
    val byte1 = read()
    val byte2 = read()
    val byte3 = read()
    if (byte0 < 0 || byte1 < 0 || byte2 < 0 || byte3 < 0) return 0
    return (byte0.toLong() and 0xFF) or
      ((byte1.toLong() and 0xFF) shl 8) or
      ((byte2.toLong() and 0xFF) shl 16) or
      ((byte3.toLong() and 0xFF) shl 24)
  }

  /**
   * Locale.US keeps the digits ASCII in file names whatever the device locale.
   */
  private fun timestamp(): String =
    SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

  private fun formatTimestamp(milliseconds: Long): String =
    SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(milliseconds))

  /**
   * Reset and release are tried separately, so a failure in one does not skip the other.
   */
  private fun releaseRecorder(value: MediaRecorder) {
    try {
      value.reset()
    } catch (_: Exception) {
    }
    try {
      value.release()
    } catch (_: Exception) {
    }
  }

  /**
   * Engines that never finished init are skipped.
   */
  private fun releaseTts(value: TextToSpeech?, initialized: Boolean) {
    if (value == null || !initialized) return
    try {
      value.stop()
    } catch (_: Exception) {
    }
    try {
      value.shutdown()
    } catch (_: Exception) {
    }
  }

  companion object {
    private const val CHANNEL = "photo_collage/motion_voice"
    /**
     * Must match the request code that onRequestPermissionsResult checks, or the pending result is
     * never answered.
     */
    private const val RECORD_PERMISSION_REQUEST = 48_128
    private const val MAX_RECORDING_MS = 180_000
    private const val MAX_TEXT_LENGTH = 400
  }
}
