/*
 * Decides for each WebView request whether to answer it from a file in the app cache's web_res
 * folder, downloading that file with OkHttp on a miss. init must run first, because
 * shouldInterceptRequest returns null for every request until cacheDir is set. A cached file is
 * named by the MD5 hex of the full URL, so the same path with another query string is stored
 * separately.
 */
package com.almefen.jax.base.common

import android.app.Application
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * A disk cache for the static files of web pages (scripts, styles, images, fonts): the first GET
 * of such a file is fetched here and stored, later ones are served from the store. Everything
 * else goes to the WebView as usual (null).
 */
object WebViewInterceptRequestProxy {

    private val STATIC_TYPES = setOf("js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "woff", "woff2", "ttf")
    private var cacheDir: File? = null
    private val client by lazy { OkHttpClient() }

    fun init(application: Application) {
        if (cacheDir == null) {
            cacheDir = File(application.cacheDir, "web_res").apply { mkdirs() }
        }
    }

    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        val dir = cacheDir ?: return null
        if (request == null || request.method != "GET") return null
        val url = request.url?.toString() ?: return null
        if (!url.startsWith("http")) return null
        // The extension comes from the URL, lowercased, and must be in STATIC_TYPES. When
        // MimeTypeMap knows no type, only js and css get a fixed one, and other files are not
        // intercepted.
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)?.lowercase() ?: return null
        if (ext !in STATIC_TYPES) return null
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: if (ext == "js") "application/javascript" else if (ext == "css") "text/css" else return null
        val file = File(dir, md5(url))
        if (!file.exists()) {
            val ok = runCatching {
                val builder = Request.Builder().url(url)
                // The WebView's request headers are copied onto the download.
                request.requestHeaders?.forEach { (k, v) -> builder.header(k, v) }
                client.newCall(builder.build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return@use false
                    // The body goes to a temp file in the same folder and is then renamed, so the
                    // final name appears only once the body is complete. The rename's result
                    // becomes ok, and any exception counts as false.
                    val tmp = File.createTempFile(file.name, ".tmp", dir)
                    tmp.outputStream().use { body.byteStream().copyTo(it) }
                    tmp.renameTo(file)
                }
            }.getOrDefault(false)
            if (!ok) return null
        }
        return runCatching { WebResourceResponse(mime, "UTF-8", file.inputStream()) }.getOrNull()
    }

    private fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
