package com.almefen.jax.base.utils.log

import android.util.Log
import com.alibaba.fastjson.JSON

/**
 * The app's log: android.util.Log under the tag "ZLog" (or the tag given).
 */
object ZLog {
    private const val TAG = "ZLog"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) = i(TAG, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun w(msg: String?) = w(TAG, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    /** Logs a JSON text indented (as it is when it does not parse). */
    @JvmStatic
    fun json(json: String?) {
        val text = try {
            JSON.toJSONString(JSON.parse(json), true)
        } catch (e: Exception) {
            json
        }
        d(TAG, text)
    }
}
