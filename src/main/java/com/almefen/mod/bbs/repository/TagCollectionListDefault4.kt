package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认的成功返回
 */
class TagCollectionListDefault4(private val request: ZRequest<Any?>, private val newRequest: ZRequest<Any?>) : (Any?)-> Unit {
    override fun invoke(response: Any?) {
        // Log flag comes from request; the callback below belongs to newRequest.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(response))
        }

        // Skipped when unset.
        newRequest.success?.invoke(response)
    }

}
