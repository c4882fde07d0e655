package com.almefen.jax.base.utils

import android.graphics.Color
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * A clickable text span with a normal and a pressed text colour and no background.
 */
abstract class MyTouchableSpan(normalTextColor: Int, pressedTextColor: Int) :
    QMUITouchableSpan(normalTextColor, pressedTextColor, Color.TRANSPARENT, Color.TRANSPARENT) {
    /** The item the span stands for (a TopicBean in StringEx). */
    var obj: Any? = null
}
