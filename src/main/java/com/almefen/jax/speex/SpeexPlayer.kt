/*
 * Plays a file of raw 8 kHz mono 16-bit samples through an AudioTrack on a background thread that
 * startPlay creates. The thread field marks the current playback. stopPlay clears it along with
 * isPlaying, and the loop checks both before each chunk, so an older thread quits after its
 * current write. The thread resets isPlaying only while it is still current, so a finishing old
 * thread cannot clear the flag of a newer playback.
 */
package com.almefen.jax.speex

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import java.io.File

/**
 * 语音播放：把 [SpeexRecorder] 写下的 8 kHz 单声道 16 位采样放给扬声器，在自己的线程里播完为止。
 * The native Speex decoder of the original is not in the tree; the file holds the samples as
 * recorded.
 */
class SpeexPlayer(private val fileName: String) {

    @Volatile
    var isPlaying = false
        private set

    @Volatile
    private var thread: Thread? = null

    /** [streamType] 为 AudioManager 的声音流，3 = 媒体 */
    fun startPlay(streamType: Int) {
        // The previous playback is stopped first, so at most one thread is current. The old thread
        // is not joined; it exits on its own.
        stopPlay()
        isPlaying = true
        thread = Thread {
            var track: AudioTrack? = null
            try {
                val data = File(fileName).readBytes()
                // When the minimum buffer size is an error code (not positive), one frame's 320
                // bytes are used instead.
                val minSize = AudioTrack.getMinBufferSize(SpeexRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
                track = AudioTrack.Builder()
                    .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(streamType).build())
                    .setAudioFormat(AudioFormat.Builder().setSampleRate(SpeexRecorder.SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(if (minSize > 0) minSize else SpeexRecorder.FRAME_SIZE * 2)
                    .build()
                track.play()
                var offset = 0
                // Chunks are one frame of 160 samples, which is 320 bytes. For example, a
                // 1000-byte file is written as 320, 320, 320 and 40.
                while (isPlaying && thread === Thread.currentThread() && offset < data.size) {
                    val n = minOf(SpeexRecorder.FRAME_SIZE * 2, data.size - offset)
                    val written = track.write(data, offset, n)
                    // A zero or negative write, which is an error code, ends playback early.
                    if (written <= 0) break
                    offset += written
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // stop can throw when the track never started playing, so it is wrapped. release
                // runs whenever a track was built.
                runCatching { track?.stop() }
                track?.release()
                if (thread === Thread.currentThread()) isPlaying = false
            }
        }
        thread?.start()
    }

    fun stopPlay() {
        isPlaying = false
        thread = null
    }
}
