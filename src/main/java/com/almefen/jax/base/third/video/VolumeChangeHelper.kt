/*
 * Listens to system volume broadcasts for the music stream and reports each change to one listener
 * as a rise or fall against the last known level, or as a drop to zero. The baseline level is read
 * once in init and updated after every music-stream broadcast. Registration and unregistration
 * both use the application context; registering again does not release an earlier receiver, so
 * callers unregister first.
 */
package com.almefen.jax.base.third.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * System broadcast action sent when a stream volume changes; the extra below names the stream.
 */
private const val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"

private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"

class VolumeChangeHelper(private val mContext: Context) {

    private var mVolumeBroadCastReceiver: VolumeBroadCastReceiver? = null
    /**
     * Last seen music volume; -1 when no AudioManager is available.
     */
    private var mCurrentVol: Int = -1
    private var audioManager: AudioManager? = null

    private var mVolumeChangeListener: VolumeChangeListener? = null

    /**
     * 注册监听音量变化
     */
    fun registerVolumeChangeListener(volumeChangeListener: VolumeChangeListener) {
        mVolumeChangeListener = volumeChangeListener
        mVolumeBroadCastReceiver = VolumeBroadCastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(VOLUME_CHANGE_ACTION)
        if (mVolumeBroadCastReceiver != null) {
            // The receiver is kept so unregisterReceiver can remove it from the same application
            // context.
            mContext.applicationContext.registerReceiver(mVolumeBroadCastReceiver!!, intentFilter)
        }
    }

    /**
     * The reference is cleared, so a second call does nothing.
     */
    fun unregisterReceiver() {
        if (mVolumeBroadCastReceiver != null) {
            mContext.applicationContext.unregisterReceiver(mVolumeBroadCastReceiver!!)
            mVolumeBroadCastReceiver = null
        }
    }

    init {
        mCurrentVol = -1
        audioManager = mContext.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        mCurrentVol = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
    }

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return;

            if (intent.action != VOLUME_CHANGE_ACTION) return

            // Broadcasts without the extra get -1 and are ignored, like other streams.
            val streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
            if (streamType == AudioManager.STREAM_MUSIC) {
                val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                if (volume == 0) {
                    mVolumeChangeListener?.onVolumeDownToMin()
                } else {
                    // With a baseline of 5, a new level of 7 gives isUp true and 3 gives false; a
                    // missing AudioManager gives -1 against -1, so false.
                    mVolumeChangeListener?.onVolumeChanged(volume > mCurrentVol, volume)
                }
                // Updated after the callback, including at zero, so the next rise from 0 reports
                // isUp true.
                mCurrentVol = volume
            }
        }
    }

    interface VolumeChangeListener {

        /**
         * @param isUp 音量增大
         * @param currentVol 音量实际值
         */
        fun onVolumeChanged(isUp: Boolean, currentVol: Int)

        fun onVolumeDownToMin()

    }
}
