package com.almefen.mod.user.ui.message

import android.view.View

/** 录音时长，毫秒转成 0:05 的样子 */
fun formatRecordDuration(millis: Long): String {
    val seconds = millis / 1000
    return String.format("%d:%02d", seconds / 60, seconds % 60)
}

fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibility(visible: Boolean) = visible(visible)

fun View.visible() = visible(true)

fun View.gone() = visible(false)

fun View.invisible() {
    visibility = View.INVISIBLE
}
