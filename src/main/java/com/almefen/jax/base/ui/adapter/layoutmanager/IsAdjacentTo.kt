package com.almefen.jax.base.ui.adapter.layoutmanager

import android.graphics.Rect

/**
 * Returns true if two rects share an exact edge.
 */
infix fun Rect.isAdjacentTo(rect: Rect): Boolean {
    return (this.right == rect.left) ||
            this.top == rect.bottom ||
            this.left == rect.right ||
            this.bottom == rect.top
}

fun Rect.intersects(rect: Rect): Boolean {
    // Touching edges do not count, since Android compares with strict inequalities; this rect
    // stays unchanged.
    return this.intersects(rect.left, rect.top, rect.right, rect.bottom)
}
