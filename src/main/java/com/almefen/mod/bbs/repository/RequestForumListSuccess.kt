/*
 * Logs successful data as JSON when logging is enabled, then passes the same data, possibly null,
 * to newRequest's success callback if one is set.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class RequestForumListSuccess(val request: ZRequest<Any?>, val newRequest: ZRequest<Any?>): Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        // The log flag comes from request rather than newRequest, and logging happens even when no
        // callback exists.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(data))
        }
        newRequest.success?.invoke(data)
    }
}
