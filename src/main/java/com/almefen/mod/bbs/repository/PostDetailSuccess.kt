/*
 * Handles success. When request is loggable, it first writes the data as JSON through ZLog, then
 * passes the same data to newRequest's success callback.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailSuccess(private val request: ZRequest<Any?>, private val newRequest: ZRequest<Any?>) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        if (request.loggable) ZLog.i(JSONHelper.toJSONString(data))
        newRequest.success?.invoke(data)
    }
}
