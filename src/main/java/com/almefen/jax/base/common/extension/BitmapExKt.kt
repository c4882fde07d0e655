/*
 * Bitmap helpers that halve an image until its PNG encoding fits a size limit, then blend its
 * alpha onto white. zoom() loops needZoom, which measures toByteArray, and the two-argument zoom.
 * It then passes the result to changeColor, which maps every pixel through getMixtureWhite into an
 * opaque ARGB_8888 bitmap.
 */
package com.almefen.jax.base.common.extension

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.util.Log
import java.io.ByteArrayOutputStream

/*** 获取部分颜色alpha和白色混合后颜色 */
fun Bitmap.changeColor(): Bitmap {
    val pixels = IntArray(width * height)
    var index = 0
    for (y in 0 until height) {
        for (x in 0 until width) {
            pixels[index] = getMixtureWhite(getPixel(x, y))//获取部分颜色和白色混合后颜色
            index++
        }
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)//生成新的bitmap
}

/*** 获取部分颜色alpha和白色混合后颜色,color格式为ARGB，混合后color和white的占比取决于alpha */
fun getMixtureWhite(color: Int): Int {
    val alpha: Int = Color.alpha(color)
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    // Each channel c becomes (255 - alpha) + c*alpha/255, capped at 255. For example, red 200 at
    // alpha 128 gives 127 + 100 = 227.
    return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha),
            getSingleMixtureWhite(blue, alpha))//颜色通道混合白色
}

/*** 获取部分颜色alpha和白色混合后一个通道的颜色值 */
fun getSingleMixtureWhite(color: Int, alpha: Int): Int =
        Math.min((255 - alpha) + color * alpha / 255, 255)

/*** 是否需要缩放 */
fun Bitmap.needZoom(limitKB: Long = 32): Boolean = (toByteArray().size / 1024) > limitKB

/*** 将bitmap转byte=== * @param needRecycle 是否需要回收bitmap默认false=== */
fun Bitmap.toByteArray(needRecycle: Boolean = false): ByteArray {
    // A recycled bitmap encodes as an empty array, which needZoom reads as 0 KB.
    if (isRecycled) {
        return ByteArray(0)
    }
    val bos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, bos)
    if (needRecycle) {
        recycle()
    }
    val result = bos.toByteArray()
    try {
        bos.close()
    } catch (e: Exception) {
        Log.e(javaClass.simpleName, e.toString())
    }
    return result
}

/*** 循环缩小bitmap直到无需缩放，再与白色混合 */
fun Bitmap.zoom(): Bitmap {
    var tempBitmap = this
    // The KB count uses integer division, so with the default limit of 32, sizes up to 33791 bytes
    // stop the loop.
    while (tempBitmap.needZoom()) {
        tempBitmap = tempBitmap.zoom(tempBitmap.width / 2, tempBitmap.height / 2)
    }
    return tempBitmap.changeColor()
}
//缩放
fun Bitmap.zoom(w: Int, h: Int): Bitmap {
    // Scale is target over current size, so 300 to 150 gives 0.5.
    val scaleWidth = w / width.toFloat()
    val scaleHeight = h / height.toFloat()
    return Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply {
        postScale(scaleWidth, scaleHeight)
    }, true)
}
