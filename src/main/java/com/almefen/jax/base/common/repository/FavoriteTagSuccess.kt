/*
 * Forwards each received object to newRequest's success handler, logging it as JSON beforehand for
 * loggable requests.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

internal class FavoriteTagSuccess(
    private val request: ZRequest<*>,
    private val newRequest: ZRequest<Any?>
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {

        // Checked on every call, using request's flag.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(obj))
        }

        newRequest.success?.invoke(obj)
    }
}
