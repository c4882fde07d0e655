/*
 * Logs, at debug level, whether the offline-message request has completed.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.utils.log.ZLog

object OfflineMessageCompleteHandler: (Boolean) -> Unit {
    override fun invoke(isComplete: Boolean) {
        ZLog.d("请求离线消息是否完成::$isComplete")
    }
}
