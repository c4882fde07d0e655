/*
 * Logs successful data as JSON when logging is enabled, then forwards it unchanged, possibly null,
 * to newRequest's success callback if one is set.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class RequestEventsSuccess(val request: ZRequest<Any?>, val newRequest: ZRequest<Any?>): Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        // The flag is read from request, not newRequest, and logging happens before forwarding.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(data))
        }
        newRequest.success?.invoke(data)
    }
}
