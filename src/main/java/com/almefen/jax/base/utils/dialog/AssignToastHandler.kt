/*
 * Shows queued assignment toasts one at a time: each message launches a coroutine that takes the
 * next toast, shows it for two seconds, dismisses it and then messages the handler again to
 * continue the chain.
 */
package com.almefen.jax.base.utils.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.almefen.jax.base.common.extension.HyThreadUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @brief 指派提示队列处理
 */
class AssignToastHandler(looper: Looper): Handler(looper) {

    var job: Job? = null

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (job == null || job?.isActive == false) {
            job = HyThreadUtil.getAppGlobalScope().launch {
                // An empty queue ends the chain here until a new message arrives.
                val data = ZDialogHelper.assignToasts.poll() ?: return@launch
                // Show for two seconds, then hand over to the next queued toast
                runCatching {
                    data.show()
                    delay(2000)
                    data.dismiss()
                    sendEmptyMessage(0)
                }
            }
        } else {
            // A toast is still showing, so check again in 500 ms rather than overlapping it.
            sendEmptyMessageDelayed(0, 500)
        }
    }
}
