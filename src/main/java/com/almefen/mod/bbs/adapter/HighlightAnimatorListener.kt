package com.almefen.mod.bbs.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Ends the highlight flash of a comment row: puts the row's own background back and runs
 * [toNormal] (which clears the adapter's highlightId), whether the flash ran out or was cancelled.
 */
class HighlightAnimatorListener(
    private val itemView: View,
    private val background: Drawable?,
    private val toNormal: Runnable,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        itemView.background = background
        toNormal.run()
    }
}
