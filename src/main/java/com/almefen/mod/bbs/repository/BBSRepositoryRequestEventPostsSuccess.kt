/*
 * Passes a result to the success callback of newRequest after writing it to the log as JSON when
 * doDefaultRequest.loggable is set.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestEventPostsSuccess(val doDefaultRequest: ZRequest<Any?>, val newRequest: ZRequest<Any?>) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // Logging comes first, so it still runs when newRequest has no success callback.
        if (doDefaultRequest.loggable) {
            ZLog.i(JSONHelper.toJSONString(it))
        }
        newRequest.success?.invoke(it)
    }

}
