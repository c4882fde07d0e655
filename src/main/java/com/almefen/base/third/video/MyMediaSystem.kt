/*
 * Wraps JZMediaSystem so that player calls tolerate a missing player and run on the media handler
 * thread. start and pause post to mMediaHandler only while mMediaHandlerThread is alive. release
 * posts the teardown and sets mediaPlayer to null at once, so later calls on this object see no
 * player.
 */
package com.almefen.base.third.video

import android.view.Surface
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import cn.jzvd.JZMediaInterface

class MyMediaSystem(jzvd: Jzvd) : JZMediaSystem(jzvd) {

    override fun isPlaying(): Boolean {
        return mediaPlayer != null && super.isPlaying()
    }

    override fun pause() {
        if (mMediaHandlerThread != null && mMediaHandlerThread!!.isAlive)
            mMediaHandler.post { mediaPlayer?.pause() }
    }

    override fun release() {
        // mediaPlayer is null when playback never started or release already ran, so the teardown
        // below is skipped.
        if (mMediaHandler == null || mMediaHandlerThread == null || mediaPlayer == null)//not ever start
            return
        JZMediaInterface.SAVED_SURFACE = null
        // Locals are captured because this.mediaPlayer is set to null below, before the posted
        // block runs.
        val handlerThread = mMediaHandlerThread
        val mediaPlayer = mediaPlayer
        mMediaHandler.post {
            try {
                mediaPlayer!!.setSurface(null)
                mediaPlayer.release()
                handlerThread!!.quit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.mediaPlayer = null
    }

    override fun setSpeed(speed: Float) {
        try {
            // mediaPlayer is read without a null check, so a released player throws here; the
            // catch prints it and the speed stays unchanged.
            val playbackParams = mediaPlayer.getPlaybackParams()
            playbackParams.speed = speed
            mediaPlayer.setPlaybackParams(playbackParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setSurface(surface: Surface?) {
        try {
            mediaPlayer?.setSurface(surface)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        if (mMediaHandlerThread != null && mMediaHandlerThread!!.isAlive)
            mMediaHandler.post { mediaPlayer?.start() }
    }
}
