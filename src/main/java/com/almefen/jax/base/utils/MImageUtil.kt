package com.almefen.jax.base.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.ResultBack
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * Image compression before upload.
 */
object MImageUtil {

    /** longest side of a compressed image, in px */
    private const val MAX_SIDE = 1920

    /**
     * Writes a JPEG of the picture, at most MAX_SIDE px on its longest side, into the cache and
     * gives its path; GIFs and files already small enough are given back as they are.
     */
    fun compress(localMedia: LocalMedia?, resultBack: ResultBack<String>) {
        val path = localMedia?.availablePath
        if (path.isNullOrEmpty() || !File(path).exists()) {
            resultBack.onFailure(-1, "文件不存在")
            return
        }
        try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            val longest = maxOf(options.outWidth, options.outHeight)
            if (options.outMimeType == "image/gif" || longest <= 0 || (longest <= MAX_SIDE && File(path).length() < 500 * 1024)) {
                resultBack.onSuccess(path)
                return
            }
            var sample = 1
            while (longest / (sample * 2) >= MAX_SIDE) sample *= 2
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            if (bitmap == null) {
                resultBack.onSuccess(path)
                return
            }
            val side = maxOf(bitmap.width, bitmap.height)
            val result = if (side > MAX_SIDE) Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width * MAX_SIDE / side), maxOf(1, bitmap.height * MAX_SIDE / side), true) else bitmap
            val dir = File(BaseApp.instance.cacheDir, "compress").apply { mkdirs() }
            val out = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
            out.outputStream().use { result.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            if (result !== bitmap) result.recycle()
            bitmap.recycle()
            resultBack.onSuccess(out.absolutePath)
        } catch (e: Exception) {
            resultBack.onFailure(-1, e.message ?: "压缩失败")
        }
    }
}
