package com.dalmevik.fast.net.ktx.interceptor

import java.io.IOException
import java.nio.charset.Charset
import kotlin.text.Charsets

import com.dalmevik.fast.net.ktx.RequestMethod

import okio.Buffer
import okio.BufferedSource

import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor

abstract class OkHttpBaseInterceptor : Interceptor {

    /**
     * Matching ignores case and gives the RequestMethod code. Any other method gives null, and
     * subclasses then forward the request as is.
     */
    open fun getRequestMethod(method: String): Int? {
        return when (method.uppercase()) {
            "POST" -> RequestMethod.POST
            "PUT" -> RequestMethod.PUT
            "DELETE" -> RequestMethod.DELETE
            "GET" -> RequestMethod.GET
            else -> null
        }
    }


    open fun getRequestInfo(request: Request, method: String): String? {
        return when (getRequestMethod(method)) {
            // For POST and PUT, request.body is written to a buffer and read back as UTF-8. The
            // result is null if request.body is null or writing throws IOException.
            RequestMethod.POST, RequestMethod.PUT -> {
                val requestBody = request.body ?: return null
                try {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    buffer.readString(Charsets.UTF_8)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }
            RequestMethod.GET, RequestMethod.DELETE -> {
                val url = request.url
                // For GET and DELETE, one key=value line is written per name from queryParameterNames.
                // The result is null when queryParameterNames is empty.
                val headers = url.queryParameterNames.takeIf { it.isNotEmpty() } ?: return null
                var key: String?
                var value: String?
                val builder = StringBuilder()
                for (element in headers) {
                    key = element
                    value = null
                    val namesAndValues = (0 until url.querySize).flatMap { listOf(url.queryParameterName(it), url.queryParameterValue(it)) }
                    if (namesAndValues != null) {
                        // Query names and values alternate in this list
                        for (index in namesAndValues.indices step 2) {
                            if (element == namesAndValues[index]) {
                                value = namesAndValues[index + 1]
                                break
                            }
                        }
                    }
                    // A name with no match in namesAndValues is written as key=null.
                    builder.append("$key=$value\n")
                }
                // headers is non-empty here, so there is always a trailing newline to drop.
                builder.deleteCharAt(builder.length - 1)
                builder.toString()
            }
            else -> null
        }
    }

    open fun getResponseInfo(response: Response): String? {
        val responseBody = response.body ?: return null
        val contentLength = responseBody.contentLength()
        val source: BufferedSource = responseBody.source()
        try {
            source.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e : IOException) {
            // After an IOException, execution still goes on to read whatever source.buffer holds.
            e.printStackTrace()
        }
        val buffer = source.buffer
        val charset: Charset = Charset.forName(Charsets.UTF_8.name())
        // Only a contentLength of exactly 0 gives null. Any other value, even a negative one,
        // reads the buffer.
        return if (contentLength != 0L) {
            buffer.clone().readString(charset)
        } else null
    }
}
