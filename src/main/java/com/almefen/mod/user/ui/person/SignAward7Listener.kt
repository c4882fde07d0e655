/*
 * An animator listener that hides the dialog view when an animation ends, then runs the optional
 * runnable; start, cancel and repeat do nothing.
 */
package com.almefen.mod.user.ui.person

import android.animation.Animator
import android.view.View

class SignAward7Listener(
    private val dialogView: View,
    private val runnable: Runnable?,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Hidden first, so the runnable runs with the dialog already gone.
        dialogView.visibility = View.GONE
        runnable?.run()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
