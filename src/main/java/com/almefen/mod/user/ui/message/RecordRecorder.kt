/*
 * Adapts the record button's callbacks to the chat screen's OnRecordListener. startTime is shared
 * across the calls of one recording: onRecordStart sets it, and both the volume updates and the
 * stop result measure elapsed time from it. setOnRecordListener wraps a chat listener in a new
 * adapter and installs it on the button.
 */
package com.almefen.mod.user.ui.message

import com.almefen.jax.base.ui.widget.RecordButton
import com.almefen.jax.speex.SpeexRecorder
import java.io.File

/**
 * 把录音按钮的事件（开始、音量、结束）转成聊天页的录音回调：不足 1 秒算太短并删掉文件，
 * 失败算取消，否则录音完成。
 */
class RecordRecorder(private val listener: OnRecordListener) : RecordButton.OnRecordListener {

    private var startTime = 0L

    override fun onRecordStart() {
        startTime = System.currentTimeMillis()
        listener.onPrepare()
        listener.onStartRecord(startTime)
    }

    override fun onUpdateVolume(volume: Int) {
        listener.onRecord(System.currentTimeMillis() - startTime, volume)
    }

    override fun onRecordStop(recorder: SpeexRecorder?, isSuccess: Boolean) {
        val duration = System.currentTimeMillis() - startTime
        val path = recorder?.fileName ?: ""
        when {
            // Failure or an empty path is checked first, so a failed recording is reported as
            // cancelled whatever its length.
            !isSuccess || path.isEmpty() -> listener.onRecordCancel()
            // Example: if the button is released after 800 ms, the file is deleted and
            // onRecordTooShort still gets its path and 800. At 1000 ms or more, the recording
            // counts as finished.
            duration < MIN_DURATION -> {
                File(path).delete()
                listener.onRecordTooShort(path, duration)
            }
            else -> listener.onRecordSuccessFinish(path, duration)
        }
    }

    interface OnRecordListener {
        fun onPrepare()
        fun onStartRecord(startTime: Long)
        fun onRecord(millis: Long, left: Int)
        fun onRecordTooShort(path: String, duration: Long)
        fun onRecordSuccessFinish(absolutePath: String, duration: Long)
        fun onRecordCancel()
        fun onRecordDelete(absolutePath: String)
    }

    companion object {
        const val MIN_DURATION = 1000L
    }
}

/** 录音文件名（在录音目录下） */
fun RecordButton.setFileName(name: String) {
    fileName = name
}

fun RecordButton.setOnRecordListener(listener: RecordRecorder.OnRecordListener) {
    onRecordListener = RecordRecorder(listener)
}
