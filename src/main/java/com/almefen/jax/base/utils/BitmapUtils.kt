package com.almefen.jax.base.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Video covers (the other bitmap helpers are com.almefen.view.rebuild.utils.BitmapUtils).
 */
object BitmapUtils {

    /**
     * Writes the first frame of the video at [videoPath] as a JPEG to [outFile]; true when written.
     */
    @JvmStatic
    fun getVideoCoverImage(videoPath: String?, outFile: File?): Boolean {
        if (videoPath.isNullOrEmpty() || outFile == null) return false
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            val frame = retriever.getFrameAtTime(0) ?: return false
            outFile.parentFile?.mkdirs()
            outFile.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        } finally {
            runCatching { retriever.release() }
        }
    }
}
