/*
 * A success handler that may log the response data as JSON and then passes it unchanged to
 * newRequest's success callback.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class UserRepositoryGetBindMobileCodeSuccess(
    private val request: ZRequest<*>,
    private val newRequest: ZRequest<Any?>
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // Logging is governed by request's loggable flag, while the data goes to newRequest.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(data))
        }
        newRequest.success?.invoke(data)
    }

}
