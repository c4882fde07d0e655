/*
 * Logs the response as a JSON string when doDefaultRequest is loggable, then gives the same
 * response to newRequest's success callback if one is set. Logging comes first, so it still
 * happens without a callback.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class QueryTopicListSuccess(private val doDefaultRequest: ZRequest<Any?>,private val newRequest: ZRequest<Any?>) : (Any?) -> Unit {
    override fun invoke(response: Any?)
    {
        if (doDefaultRequest.loggable) ZLog.i(JSONHelper.toJSONString(response))
        newRequest.success?.invoke(response)
    }
}
