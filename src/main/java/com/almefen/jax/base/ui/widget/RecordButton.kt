/*
 * Turns a press-and-hold gesture into a Speex voice recording and reports its progress to an
 * OnRecordListener. Pressing down checks the microphone permission and starts recording. Lifting
 * the finger, or a cancel, stops it. record() runs a SpeexRecorder and a VoiceVolumeListener on
 * two background threads, and both report back only through MyHandler on the main looper, so
 * listener callbacks run on the UI thread.
 */
package com.almefen.jax.base.ui.widget

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatButton

import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.common.mExternalCacheDir
import com.almefen.jax.base.utils.PermissionsHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.jax.speex.SpeexRecorder

import java.io.File

/**
 * 描述：录音按钮
 */
class RecordButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    lateinit var fileName: String
    private val messageList: List<ChatBean?> = ArrayList()
    /**
     * Resolved on the first recording, when the records directory under mExternalCacheDir is
     * created if missing.
     */
    private val folder: String by lazy {
        File(mExternalCacheDir, "/message/records").also { folder ->
            if (!folder.exists()) folder.mkdirs()
        }.absolutePath
    }

    var isRecording = false
    private var isTouching = false
    /**
     * Replaced on each record() call; the volume thread rereads it on every poll.
     */
    private var recorder: SpeexRecorder? = null
    var onRecordListener: OnRecordListener? = null
    private var voiceVolumeListener = VoiceVolumeListener()

    private val myHandler: MyHandler by lazy {
        MyHandler(Looper.getMainLooper())
    }

    /**
     * Ends any running session first, then writes to fileName inside folder and switches the label
     * to the release prompt. An empty fileName only logs an error.
     */
    private fun record() {
        if (fileName.isEmpty()) {
            ZLog.e("File not exists.")
            return
        }
        stopRecording()
        isRecording = true
        onRecordListener?.onRecordStart()
        val path = File(folder, fileName).absolutePath
        recorder = SpeexRecorder(path)
        //录音结束之后处理上次聊天信息的handle
        val handle = Message()
        // Handed to the recorder rather than sent now; once delivered to myHandler, arg2 of 0
        // makes MyHandler report a successful stop with this recorder.
        handle.what = HANDLE_RECORD
        handle.obj = recorder
        handle.target = myHandler
        handle.arg1 = messageList.size
        handle.arg2 = 0 //0表示发送成功，1表示发送失败
        recorder?.setMessage(handle)
        recorder?.isRecording = true
        Thread(recorder).start()
        // A stopped listener never runs again, so each recording needs a fresh one
        voiceVolumeListener = VoiceVolumeListener()
        Thread(voiceVolumeListener).start()
        text = "松开 发送"
    }

    /**
     * Does nothing unless a session is running, so repeated up and cancel events are harmless. It
     * only clears the flags the worker threads read and does not wait for them.
     */
    private fun stopRecording() {
        if (isRecording) {
            recorder?.isRecording = false
            voiceVolumeListener.stop()
            isRecording = false
            text = "按住 说话"
        }
    }

    interface OnRecordListener {
        fun onRecordStart()

        fun onUpdateVolume(volume: Int)
        fun onRecordStop(recorder: SpeexRecorder?, isSuccess: Boolean)
    }

    inner class MyHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                when (msg.what) {
                    HANDLE_RECORD -> {  //录制结束，处理录制的信息
                        onRecordListener?.onRecordStop(msg.obj as SpeexRecorder, msg.arg2 == 0)
                    }
                    HANDLE_UPDATE_VOLUME -> onRecordListener?.onUpdateVolume(msg.arg1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 录音音量播放监听器
     */
    inner class VoiceVolumeListener : Runnable {
        /**
         * Written by stop() on the main thread and read on the worker thread, so the write must be
         * visible across threads.
         */
        @Volatile
        private var isRunning = true
        /**
         * Polls about every 300 ms. The flag is checked before the sleep, so one more update can
         * follow stop(). Volume is 0 while no recorder exists.
         */
        override fun run() {
            while (isRunning) {
                try {
                    Thread.sleep(300)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val volume: Int = recorder?.volume ?: 0
                myHandler.obtainMessage(HANDLE_UPDATE_VOLUME, volume, 0).sendToTarget()
            }
        }

        fun stop() {
            isRunning = false
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                if (!PermissionsHelper.isGranted(
                        context,
                        mutableListOf(Manifest.permission.RECORD_AUDIO)
                    )
                ) {
                    // The callback records only if the finger is still down, so a press released
                    // while the dialog was open never starts recording.
                    PermissionsHelper.request(
                        context,
                        listOf(Manifest.permission.RECORD_AUDIO),
                        "麦克风权限使用说明",
                        "用于拍摄、语音转写或者语音输入等需要录音的场景",
                        { _, allGranted ->
                            if (allGranted && isTouching) record()
                        }
                    )
                } else {
                    record()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                stopRecording()
            }
        }
        // Always consumed so this view keeps receiving the gesture, including the up event that
        // stops recording.
        return true
    }

    companion object {
        private const val HANDLE_RECORD = 1
        private const val HANDLE_UPDATE_VOLUME = 2
    }
}
