/*
 * Writes messages to Android logcat inside a top and bottom border. log() prints the top border
 * with the caller's location, then the body, then the bottom border. print() trims the message,
 * splits it on the line separator and cuts long lines into 3072-character chunks, each prefixed
 * with "║ ". All output goes through the private log, which picks the logcat method by level.
 */
package com.dalmevik.fast.net.ktx

import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange

object ZHttpLog {

    private const val JSON_INDENT: Int = 4
    private val LINE_SEPARATOR = System.getProperty("line.separator")
    private const val SUFFIX = ".java"
    private const val TAG = "ZHttp"

    private fun getStackTrace(): String {
        // This is a fixed depth into the current stack, so which caller it reports depends on the
        // call chain. Calling start directly rather than through log, or through a
        // default-argument overload, shifts it by a frame.
        val targetStackTraceIndex = 5
        val stackTrace = Thread.currentThread().stackTrace
        val targetElement = stackTrace[targetStackTraceIndex]
        var className = targetElement.className
        val classNameInfo = className.split("\\.".toRegex()).toTypedArray()
        if (classNameInfo.isNotEmpty()) {
            // For example, "com.a.Foo$Bar" becomes "Foo$Bar.java" here, and then "Foo.java" below.
            className = classNameInfo[classNameInfo.size - 1] + SUFFIX
        }
        if (className.contains("$")) {
            className = className.split("\\$".toRegex()).toTypedArray()[0] + SUFFIX
        }
        val methodName = targetElement.methodName
        var lineNumber = targetElement.lineNumber
        // StackTraceElement reports a negative number when the line is unknown or the method is
        // native; it is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0
        }
        return "[ ($className:$lineNumber)#$methodName ] "
    }

    @JvmOverloads
    @JvmStatic
    fun log(msg: String?, tag: String = TAG, @IntRange(from = Log.VERBOSE.toLong(), to = Log.ASSERT.toLong()) level: Int = Log.DEBUG) {
        start("Start↓↓↓", tag, level)
        print(msg, tag, level)
        end("End↑↑↑", tag, level)
    }

    @JvmOverloads
    @JvmStatic
    fun print(message: String?, tag: String = TAG, @IntRange(from = Log.VERBOSE.toLong(), to = Log.ASSERT.toLong()) level: Int = Log.DEBUG) {
        // A null or empty message prints nothing, so log() still emits both borders around an
        // empty body.
        if (TextUtils.isEmpty(message)) {
            return
        }

        val resultMsg = message!!
        var start = 0
        var end = resultMsg.length - 1
        var isStart = false
        // Manual trim: any char <= ' ' counts as whitespace. For "  ab \n", start moves from 0 to
        // 2, and end moves from 5 down to 3, giving "ab". An all-whitespace message ends with
        // start past end and yields an empty string.
        while (start <= end) {
            val letterInt = resultMsg[if (isStart) end else start]
            val isThree = letterInt <= ' '
            if (!isStart) {
                if (!isThree) {
                    isStart = true
                } else {
                    start++
                }
            } else {
                if (!isThree) {
                    break
                }
                end--
            }
        }
        // Because of the trim, the split gives no leading or trailing empty lines.
        val message = resultMsg.subSequence(start, end + 1).toString().split(LINE_SEPARATOR.toRegex()).toTypedArray()
        for (it in message){
            if (it.length <= 3 * 1024) {
                log(level, tag, "║ $it")
            } else {
                var realMsg = it
                // For example, a 7000-character line is logged as chunks of 3072, 3072 and 856
                // characters.
                while (realMsg.length > 3 * 1024) {
                    val child = realMsg.substring(0, 3 * 1024)
                    realMsg = realMsg.substring(3 * 1024)
                    log(level, tag, "║ $child")
                }
                log(level, tag, "║ $realMsg")
            }
        }

    }

    private fun printLine(tag: String, @IntRange(from = Log.VERBOSE.toLong(), to = Log.ASSERT.toLong()) level: Int, isTop: Boolean, hint: String) {
        // An empty hint is replaced by a fixed filler so the border keeps its shape.
        val realHint = if (TextUtils.isEmpty(hint)) "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" else hint
        val headLine: String =
                if (isTop) "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 %s \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" else "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 %s \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
        val line: String = String.format(headLine, realHint)
        log(level, tag, line)
    }

    @JvmOverloads
    @JvmStatic
    fun start(hint: String, tag: String = TAG, @IntRange(from = Log.VERBOSE.toLong(), to = Log.ASSERT.toLong()) level: Int = Log.DEBUG) {
        printLine(tag, level, true, hint)
        // print trims the appended separator away, so the location prints as a single line.
        print(getStackTrace() + LINE_SEPARATOR, tag, level)
    }

    @JvmOverloads
    @JvmStatic
    fun end(hint: String, tag: String = TAG, @IntRange(from = Log.VERBOSE.toLong(), to = Log.ASSERT.toLong()) level: Int = Log.DEBUG) {
        printLine(tag, level, false, hint)
    }

    /**
     * VERBOSE, INFO, ASSERT and any other level fall through to Log.i.
     */
    private fun log(level: Int, tag: String, format: String) {
        when (level) {
            Log.DEBUG -> Log.d(tag, format)
            Log.WARN -> Log.w(tag, format)
            Log.ERROR -> Log.e(tag, format)
            else -> Log.i(tag, format)
        }

    }
}
