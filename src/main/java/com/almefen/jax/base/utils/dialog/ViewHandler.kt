/*
 * Shows views queued in ZDialogHelper.assignViews one at a time on the current activity. Each
 * message starts a coroutine that takes the next view, attaches it or shows it again, waits 3
 * seconds, removes it and resends a copy of the message. The chain runs this way until the queue
 * is empty. job_ holds the running coroutine, and while it is active, incoming messages are
 * retried every 500 ms so that shown views do not overlap.
 */
package com.almefen.jax.base.utils.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.almefen.jax.base.common.extension.scanForActivity
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.visible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ViewHandler(looper: Looper): Handler(looper) {

    var job_: Job? = null

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val job1 = job_
        // A view is still being shown: try again later
        if(job1?.isActive == true){
            // The message is copied because Android recycles the original after handleMessage
            // returns.
            this.sendMessageDelayed(Message.obtain(msg), 500L)
            return
        }
        val next = Message.obtain(msg)
        // Show the next queued view for 3 seconds, then move on to the following one
        job_ = HyThreadUtil.appGlobalScope.launch {
            // When the queue is empty, the chain ends here, because no further message is sent.
            val view = ZDialogHelper.assignViews.poll()?: return@launch
            val tempView = runCatching {
                // The block yields the view even when no activity is found; only an exception ends
                // the coroutine early.
                view.context.scanForActivity()?.run {
                    if (view.parent != null) {
                        view.alpha = 1F
                        view.visible()
                    } else {
                        // next.obj must be a ViewGroup.LayoutParams. Any other value makes the
                        // cast throw, and runCatching then ends this chain.
                        addContentView(view, next.obj as ViewGroup.LayoutParams)
                    }
                }
                view
            }.getOrNull()?: return@launch
            delay(3000L)
            (tempView.parent as? ViewGroup)?.removeView(tempView)
            // If this coroutine is still active when next is handled, the active-job check above
            // pushes it back by 500 ms.
            this@ViewHandler.sendMessage(next)
        }
    }
}
