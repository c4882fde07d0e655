package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class GetRecommendFollowsSuccess(
    val request: ZRequest<Any?>,
    val newRequest: ZRequest<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        // The logging flag comes from request, not newRequest; data is serialized only when
        // it is set.
        if (request.loggable) {
            ZLog.i(JSONHelper.toJSONString(data))
        }
        // Data may be null and reaches the hook only after logging.
        newRequest.success?.invoke(data)
    }
}
