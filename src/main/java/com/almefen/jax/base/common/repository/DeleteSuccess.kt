/*
 * Forwards the object to newRequest's success callback, logging its JSON first if request allows.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

internal class DeleteSuccess(
    private val request: ZRequest<*>,
    private val newRequest: ZRequest<Any?>
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {

        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(obj))
        }

        // Passes the same object reference that was logged.
        newRequest.success?.invoke(obj)
    }
}
