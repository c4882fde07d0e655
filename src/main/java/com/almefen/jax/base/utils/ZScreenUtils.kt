/*
 * Converts between dp, sp and px and reports screen and status bar sizes. Every conversion uses
 * the system-wide DisplayMetrics captured once in a top-level value. The property forms (`dp`,
 * `sp`) carry the logic, and the function forms at the end delegate to them with distinct JVM
 * names for Java callers.
 */
package com.almefen.jax.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlin.math.min

val Context.STATUS_BAR_HEIGHT: Int
    @JvmName("STATUS_BAR_HEIGHT")
    get() {
        // Stays 0 when the platform dimension is not found.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
            // 增加一个保险，防止极小眾魔改机返回过高的状态栏高度，保证屏幕留有内容显示区域
            result = min(result, QMUIDisplayHelper.getScreenHeight(this) - 1.dp)
        }
        return result
    }

/**
 * Read once, from Resources.getSystem() rather than from the app's own resources, and shared by
 * every conversion in this file.
 */
private val displayMetrics = Resources.getSystem().displayMetrics

val Float.dp: Float
    @JvmName("dp2px")
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)

// Uses the dip unit, so the system font scale is not applied
val Float.sp: Float
    @JvmName("sp2px")
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)

val Int.dp: Int
    @JvmName("dp2px")
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()

// Uses the dip unit, so the system font scale is not applied
val Int.sp: Int
    @JvmName("sp2px")
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()

/**
 * px转dp
 */
fun Number.px2dp(): Number {
    val scale = displayMetrics.density
    // Truncates toward zero and returns an Int boxed as Number. For example, 100 px at density 3
    // gives 33.
    return (this.toFloat() / scale).toInt()
}

/**
 * px转sp
 */
fun Number.px2sp(): Number {
    // Divides by scaledDensity, so unlike `sp` above, this does follow the font scale.
    val fontScale = displayMetrics.scaledDensity
    return (this.toFloat() / fontScale).toInt()
}

val SCREEN_HEIGHT: Int
    @JvmName("SCREEN_HEIGHT")
    get() = displayMetrics.heightPixels

val SCREEN_WIDTH: Int
    @JvmName("SCREEN_WIDTH")
    get() = displayMetrics.widthPixels

/* The function forms the callers use beside the properties above (Java: ZScreenUtilsKt.dp2px(n) is Int.dp). */
@JvmName("intDp2px")
fun Int.dp2px(): Int = dp

@JvmName("floatDp2px")
fun Float.dp2px(): Float = dp

/**
 * Gives the same result as Int.dp; the JVM name dp2pxOf keeps its signature apart from the
 * Int.dp2px extension.
 */
@JvmName("dp2pxOf")
fun dp2px(dp: Int): Int = dp.dp

@JvmName("dp2pxOfFloat")
fun dp2px(dp: Float): Float = dp.dp

/**
 * Same DIP scaling as Int.dp, because it delegates to Int.sp.
 */
@JvmName("intSp2px")
fun Int.sp2px(): Int = sp

@JvmName("sp2pxOf")
fun sp2px(sp: Int): Int = sp.sp
