/*
 * Runs short alpha animations and delayed main-thread tasks. The integer key given to postDelayed
 * lets a newer task replace an older pending one.
 */
package com.almefen.mod.user.ui.message

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * 聊天页的小动画与延时任务。
 */
object ViewHelper {
    private val handler = Handler(Looper.getMainLooper())

    fun animateAlpha(view: View, alpha: Float, duration: Long, listener: Animator.AnimatorListener?) {
        // Passing a null listener clears any listener left on the view's animator from an earlier
        // call.
        view.animate().alpha(alpha).setDuration(duration).setListener(listener).start()
    }

    /** 延时 [delay] 毫秒执行；同一 [what] 的未执行任务先被取消 */
    fun postDelayed(what: Int, delay: Long, block: () -> Unit) {
        handler.removeCallbacksAndMessages(what)
        handler.postAtTime(Runnable { block() }, what, android.os.SystemClock.uptimeMillis() + delay)
    }
}
