/*
 * Forwards an upload result to newRequest's success handler, logging it as JSON first only when
 * thisDoDefault is loggable.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class UploadWithFileCallback constructor(
    private val thisDoDefault: ZRequest<*>,
    private val newRequest: ZRequest<Any?>
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        if (thisDoDefault.loggable) {
            ZLog.i(JSONHelper.toJSONString(it))
        }
        // Skipped silently when no success handler is set.
        newRequest.success?.invoke(it)
    }
}
