package com.dalmevik.fast.net.ktx.interceptor

import java.io.EOFException

import okio.Buffer

class Printer private constructor() {
    /**
     * Creating an instance always throws, even through reflection, because the init block runs in
     * the private constructor.
     */
    init {
        throw UnsupportedOperationException()
    }
}

/**
 * Returns true if the body in question probably contains human readable text. Uses a small sample
 * of code points to detect unicode control characters commonly used in binary file signatures.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // coerceAtMost caps the sample at 64 bytes, and the loop checks at most 16 code points.
        val byteCount = size.coerceAtMost(64L)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                return true
            }
            val codePoint: Int = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (ex : EOFException) {
        return false
    }
}
