/*
 * Formats a recording length for display and gives views short helpers to show, hide or collapse
 * themselves.
 */
package com.almefen.mod.user.ui.message

import android.view.View

/** 录音时长，毫秒转成 0:05 的样子 */
fun formatRecordDuration(millis: Long): String {
    val seconds = millis / 1000
    // Example: 65000 ms gives 65 s, shown as 1:05.
    return String.format("%d:%02d", seconds / 60, seconds % 60)
}

fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.setVisibility(show: Boolean) = visible(show)

fun View.visible() = visible(true)

fun View.gone() = visible(false)

fun View.invisible() {
    visibility = View.INVISIBLE
}
