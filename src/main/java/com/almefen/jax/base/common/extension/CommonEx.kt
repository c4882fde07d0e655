/*
 * Top-level Kotlin helpers shared across the app: debounce and throttle gates, a Flow throttle
 * launched on a main scope, main-thread toasts, number formatting with 万/亿 units, query-string and
 * Uri helpers, null and blank checks, and data-binding wrappers. Both throttleFirst variants read
 * and write one in-memory map of last-run times, so any two calls that use the same key throttle
 * each other, whichever variant is called. Every binding helper catches exceptions, prints the
 * stack trace and returns null, so callers must handle a null binding.
 */
package com.almefen.jax.base.common.extension

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.utils.log.ZLog
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

private const val DEFAULT_DEBOUNCE_DELAY = 500L

/**
 * 延迟 [delayMs] 后执行 [doSth]
 */
fun debounce(delayMs: Long = DEFAULT_DEBOUNCE_DELAY, doSth: (() -> Unit)? = null) {
    // Each call makes its own Timer and nothing ties calls together, so every call runs doSth
    // once, delayMs later, on that Timer's thread rather than the main thread.
    var timer: Timer? = Timer()
    timer?.schedule(object : TimerTask() {
        override fun run() {
            doSth?.invoke()
            timer = null
        }
    }, delayMs)
}

private const val DEFAULT_THROTTLE_DELAY = 3000L

/**
 * Maps a throttle key to the millisecond time of its last allowed run, stored as a string; this
 * file only adds or overwrites entries.
 */
private val actions = mutableMapOf<String, String>()
/**
 * 首次执行节流——执行时返回[doSth]的结果
 *             返回false：表示没有执行，发生了节流
 */
@JvmName("throttleFirst")
fun Any?.throttleFirst(delayMs: Long = DEFAULT_THROTTLE_DELAY, throttleId: String? = null, continueAction: (() -> Unit)? = null, doSth: () -> Boolean): Boolean {
    // With no throttleId the key is the lambda's hashCode, so only calls that pass the same lambda
    // object share a window; pass the same throttleId to link different call sites.
    val throttleKey = if (throttleId.isNullOrEmpty()) doSth.hashCode().toString() else throttleId
    val currentTime = System.currentTimeMillis()
    // A missing or unparsable entry reads as 0, so the first call for a key always runs. Example:
    // delay 3000 ms, last run at 10_000; a call at 12_500 gives 2500 < 3000 and is blocked
    // (continueAction runs, false is returned), while a call at 13_000 runs.
    val currentAction = actions[throttleKey]?.toLongOrNull() ?: 0
    return if (currentTime - currentAction >= delayMs) {
        // The time is saved before doSth runs, so the window starts even when doSth returns false
        // or throws.
        actions[throttleKey] = currentTime.toString()
        doSth.invoke()
    } else {
        continueAction?.invoke()
        false
    }
}

/**
 * 节流：在[delayMs]内只有第一次可以执行，不返回结果
 */
@JvmName("throttleFirstAsync")
fun Any?.throttleFirstAsync(delayMs: Long = DEFAULT_THROTTLE_DELAY, throttleId: String? = null, continueAction: (() -> Unit)? = null, doSth: () -> Unit) {
    // Same key rule and same map as throttleFirst, so one key is shared across both variants.
    val throttleKey = if (throttleId.isNullOrEmpty()) doSth.hashCode().toString() else throttleId
    val currentTime = System.currentTimeMillis()
    val currentAction = actions[throttleKey]?.toLongOrNull() ?: 0
    if (currentTime - currentAction >= delayMs) {
        actions[throttleKey] = currentTime.toString()
        doSth.invoke()
    } else {
        continueAction?.invoke()
    }
}


/**
 * 节流功能的Flow
 */
fun <T> Flow<T>.throttleLatest(delayMillis: Long): Flow<T> =
    conflate().transform {
        // conflate keeps only the newest value that arrives while this block waits in delay, so at
        // most one value per delayMillis goes downstream, and it is the latest one.
        emit(it)
        delay(delayMillis)
    }

/**
 * 节流Flow的协程任务
 */
@JvmName("throttleLatest")
fun Any?.throttleLatest(delayMs: Long = 800, doSth: () -> Unit) =
    callbackFlow {
        // Each call builds a separate flow with a single value, so separate calls are not
        // throttled against each other: doSth runs once in a new MainScope, and the returned Job
        // can cancel it.
        trySend(Unit)
        // One value per call: closed at once, the job ends after its delay and lets go of doSth.
        close()
        awaitClose { ZLog.d("throttle", "Flow is closed.") }
    }
        .throttleLatest(delayMs)
        .onEach { doSth.invoke() }
        .launchIn(MainScope())

/**
 * 生成[bit]位随机数字
 */
@JvmName("numberRandom")
fun Any?.numberRandom(bit: Int): String {
    // d is in [1, 10), so d × 10^(bit−1), truncated, has bit digits; for bit 4 and d 3.27 the
    // result is "3270". For bit 0 the result is "0".
    val d = Math.random() * 9 + 1
    return (Math.pow(10.0, (bit - 1).toDouble()) * d).toLong().toString()
}

@JvmName("showToast")
fun Any?.toast(message: CharSequence, isCustom: Boolean = true, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    // The Toast is built and shown inside the runOnMainThread block.
    HyThreadUtil.runOnMainThread {
        val toast = Toast.makeText(BaseApp.instance, message, duration)
        toast.run {
            // Gravity and the custom layout are applied only below Android R; from R on a plain
            // text toast is shown, and gravity and isCustom have no effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                setGravity(gravity, 0, 0)
                if (isCustom) {
                    val customView = View.inflate(BaseApp.instance, R.layout.toast_custom_1, null).also {
                        // If the layout has no toast_custom_title, the custom view is still used,
                        // but without the message text.
                        it.findViewById<TextView>(R.id.toast_custom_title)?.text = message
                    }
                    view = customView
                }
            }
            show()
        }
    }
}

/**
 * 发生异常时的toast
 */
fun Any.toast(response: BaseResponse<*>, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    HyThreadUtil.runOnMainThread {
        // A null or empty codemsg falls back to the built-in message, so code 500 with no codemsg
        // shows "500:发生错误，请稍后重试".
        val ext = if (response.codemsg.isNullOrEmpty()) TransferData("发生错误，请稍后重试") else Otherwise
        val codemsg = when (ext) {
            is Otherwise -> response.codemsg
            is TransferData -> ext.data
        }
        val toast =
            Toast.makeText(BaseApp.instance, "${response.code}:${codemsg}", duration)
        toast.run {
            // As in the other toast, gravity is only applied below Android R.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                setGravity(gravity, 0, 0)

            }
            show()
        }
    }
}

fun Long?.formatUnit4CN(): String {
    return if (this != null) {
        // Thresholds are checked from the largest down. 123_456_789 gives "1.2亿", 15_000 gives
        // "1.5万", 9_999 stays "9999", and null gives "". String.format uses the default locale, so
        // the decimal mark can differ.
        if (1_0000_0000 <= this) {
            try {
                "${String.format("%.1f亿", this / 1_0000_0000F)}"
            } catch (e: Exception) {
                e.printStackTrace()
                "${this}"
            }
        } else if (1_0000 <= this) {
            try {
                "${String.format("%.1f万", this / 1_0000F)}"
            } catch (e: Exception) {
                e.printStackTrace()
                "${this}"
            }
        } else {
            "${this}"
        }
    } else {
        ""
    }
}

/**
 * Same rules as the Long version; for example 2_000_000_000 gives "20.0亿".
 */
fun Int?.formatUnit4CN(): String {
    return if (this != null) {
        try {
            when {
                1_0000_0000 <= this -> {
                    "${String.format("%.1f亿", this / 1_0000_0000F)}"
                }
                1_0000 <= this -> {
                    "${String.format("%.1f万", this / 10000F)}"
                }
                else -> {
                    "${this}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "${this}"
        }
    } else {
        ""
    }
}

fun String.format2Number():Number?{
    return try {
        // NumberFormat uses the default locale and parses a leading number, ignoring any text
        // after it. It returns a Long when the value fits and a Double otherwise; text with no
        // leading number throws ParseException, which becomes null.
        NumberFormat.getInstance().parse(this)
    } catch (throwable: Exception) {
        throwable.printStackTrace()
        null
    }
}

/**
 * Indices from last to first, useful for removing items while looping. An empty collection gives
 * -1 downTo 0, which is empty.
 */
val Collection<*>.reIndices get() = (size - 1) downTo 0

/**
 * Only values are encoded, never keys. A null value is written as "null", and pairs follow the
 * map's iteration order.
 */
fun Map<*, *>.toUrlQueryParams(encode: Boolean = false): String {
    val sb = StringBuilder()
    for (entry in entries) {
        sb.append(entry.key)
                .append("=")
        if (encode) {
            sb.append("${entry.value}".urlEncode())
        } else {
            sb.append(entry.value)
        }
        sb.append("&")
    }
    // Removes the trailing "&" left by the last pair; an empty map gives "".
    return sb.toString().run { if (endsWith("&")) removeSuffix("&") else this }
}

fun Int.toColorHexString(): String {
    val formatStr = "%06X"// 6位大写十六进制，不足补0
    // The mask drops the alpha byte, so 0xFF336699.toInt() gives "336699" and -1 gives "FFFFFF".
    return String.format(formatStr, 0xFFFFFF and this)
}

fun Any?.isNull(): Boolean {
    return this == null
}

fun Any?.isNotNull(): Boolean {
    return this != null
}

/**
 * 为null、空或空白时返回空字符串
 */
fun Any?.toStringNotNull(): String {
    var rst = ""
    if (this != null) {
        if (this is CharSequence) {
            if (isNotEmpty() && isNotBlank()) {
                rst = this.toString()
            }
        } else {
            // toString() is called inside runCatching, so if it throws, the trace is printed and
            // "" is returned.
            val result = runCatching {
                val text: CharSequence = this.toString()
                if (text.isEmpty() || text.isBlank()) "" else text as String
            }
            result.exceptionOrNull()?.printStackTrace()
            result.getOrNull()?.let { rst = it }
        }
    }
    return rst
}


fun String?.toUriNoError(): Uri {
    // Null becomes Uri.EMPTY; any other string is parsed by toUri.
    return this?.toUri() ?: Uri.EMPTY
}

fun <T : ViewDataBinding> Activity.inflateBinding(@LayoutRes layoutId: Int): T? {
    var binding: T? = null
    try {
        // Inflated with no parent and not attached, so the caller must place binding.root.
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

fun <T : ViewDataBinding> Activity.binding(@LayoutRes layoutId: Int): T? {
    var binding: T? = null
    try {
        // Sets the layout as this Activity's content view.
        binding = DataBindingUtil.setContentView(this, layoutId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

fun <T : ViewDataBinding> Fragment.inflateBinding(@LayoutRes layoutId: Int): T? {
    var binding: T? = null
    try {
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

/**
 * [Fragment]布局
 * @param layoutId @LayoutRes
 * @return T
 */
fun <T : ViewDataBinding> Fragment.binding(@LayoutRes layoutId: Int): T? {
    var binding: T? = null
    try {
        // The Fragment's current view is used only as parent for layout params; before the view
        // exists it is null.
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, view as? ViewGroup, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

/**
 * [itemView]布局创建binding对象
 * [RecyclerView.ViewHolder]
 *
 * @param T
 * @receiver RecyclerView.ViewHolder
 */
fun <T : ViewDataBinding> RecyclerView.ViewHolder.binding(): T? {
    var binding: T? = null
    try {
        binding = DataBindingUtil.bind(itemView)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

fun <T : ViewDataBinding> Context.inflateBinding(@LayoutRes layoutId: Int): T? {
    var binding: T? = null
    try {
        // Inflates with View.inflate, then binds the resulting root.
        binding = DataBindingUtil.bind(View.inflate(this, layoutId, null))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return binding
}

fun Any?.logI(msg: String, tag: String = "CommonLOG") {
    // The message is logged between two marker lines, all at info level.
    Log.i(tag, "===================↓↓↓Start↓↓↓========================")
    Log.i(tag, msg)
    Log.i(tag, "===================↑↑↑ End ↑↑↑========================")
}

/**
 *
 * @receiver Uri
 */
fun Uri.encodeQuery(): String {
    val builder = StringBuilder()
    // Builds "&key=value" for each parameter name, keeping only the last of repeated values, so
    // "a=1&a=2&b=x" gives "&a=2&b=x". The result starts with "&" unless it is empty.
    this.queryParameterNames?.forEach { key ->
        this.getQueryParameters(key)?.last()?.let { value ->
            runCatching {
                builder.append("&" + key + "=")
                builder.append(if (value.isUrl()) value.urlEncode() else value)
            }
        }
    }
    return builder.toString()
}

/** Kotlin's name for [toast] (Java calls it CommonExKt.showToast). */
@JvmName("showToastKt")
fun Any?.showToast(message: CharSequence, isCustom: Boolean = true, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) =
    toast(message, isCustom, duration, gravity)
