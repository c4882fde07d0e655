/*
 * Downloads chat voice files into a cache folder and saves bitmaps to the shared Pictures
 * collection. Saving uses MediaStore on Android 10 and later and a file in the public Pictures
 * directory before that. Both methods catch failures and return null or false instead of throwing,
 * and saveBitmap also shows a toast with its result.
 */
package com.almefen.jax.base.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.extension.showToast
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Files the app fetches or saves: chat voice messages, pictures saved to the gallery.
 */
object MFileUtil {

    /**
     * Downloads a voice message into the cache (once per URL); returns its path, or null when it
     * could not be fetched. Call off the main thread.
     */
    @JvmStatic
    fun downloadVoice(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val dir = File(BaseApp.instance.cacheDir, "voice").apply { mkdirs() }
        // The name is the URL's hash as an unsigned number, so repeated calls for one URL reuse
        // one file. A non-empty file counts as already downloaded.
        val file = File(dir, url.hashCode().toUInt().toString() + ".spx")
        if (file.exists() && file.length() > 0) return file.absolutePath
        // The body goes to a .tmp file and is renamed only after the copy ends. A broken download
        // therefore never leaves a partial file under the final name, which the length check above
        // would accept.
        val tmp = File(dir, file.name + ".tmp")
        return runCatching {
            // A new client is built for each call and executed synchronously, hence the
            // off-main-thread rule. Any exception, an invalid URL included, becomes null through
            // getOrNull.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@use null
                tmp.outputStream().use { body.byteStream().copyTo(it) }
                if (!tmp.renameTo(file)) return@use null
                file.absolutePath
            }
        }.getOrNull()
    }

    /**
     * Saves the bitmap as a JPEG in the gallery (Pictures) and says so.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean {
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val saved = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // insert gives null when the entry cannot be created, and that ends the block with
                // false.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return@runCatching false
                // A null stream yields false; otherwise the result is whatever compress returns.
                context.contentResolver.openOutputStream(uri)?.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                } ?: false
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                val file = File(dir, name)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        }.getOrDefault(false)
        // Exceptions were already turned into false by getOrDefault, so the toast always matches
        // the returned value.
        showToast(if (saved) "图片已保存到相册" else "保存失败")
        return saved
    }
}
