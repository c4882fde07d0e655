package com.almefen.jax.speex

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Message
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

/**
 * 语音录制：从麦克风读 8 kHz 单声道 16 位采样写入 [fileName]，直到 [isRecording] 置为 false。
 * The Speex encoder of the original is a native library that is not in the tree, so the samples
 * are written as they come (the matching [SpeexPlayer] reads them back the same way).
 * When the recording ends, [setMessage]'s message is sent; arg2 = 1 marks a failure.
 */
class SpeexRecorder(val fileName: String) : Runnable {

    @Volatile
    var isRecording = false

    /** 最近一次读到的音量，0..100 */
    @Volatile
    var volume = 0
        private set

    private var message: Message? = null

    fun setMessage(message: Message) {
        this.message = message
    }

    override fun run() {
        var record: AudioRecord? = null
        try {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val size = if (minSize > 0) minSize else FRAME_SIZE * 2
            record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            val buffer = ShortArray(FRAME_SIZE)
            val bytes = ByteArray(FRAME_SIZE * 2)
            File(fileName).parentFile?.mkdirs()
            FileOutputStream(fileName).use { out ->
                record.startRecording()
                while (isRecording) {
                    val read = record.read(buffer, 0, FRAME_SIZE)
                    if (read <= 0) {
                        Thread.sleep(20)
                        continue
                    }
                    var peak = 0
                    for (i in 0 until read) {
                        peak = maxOf(peak, abs(buffer[i].toInt()))
                        bytes[i * 2] = (buffer[i].toInt() and 0xff).toByte()
                        bytes[i * 2 + 1] = (buffer[i].toInt() shr 8 and 0xff).toByte()
                    }
                    volume = peak * 100 / Short.MAX_VALUE
                    out.write(bytes, 0, read * 2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            message?.arg2 = 1
        } finally {
            isRecording = false
            runCatching { record?.stop() }
            record?.release()
            message?.sendToTarget()
        }
    }

    companion object {
        const val SAMPLE_RATE = 8000
        const val FRAME_SIZE = 160
    }
}
