package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest
import kotlin.jvm.internal.Lambda

class GetRankListCompletion(
    val newRequest: ZRequest<Any?>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // Forwards the result flag unchanged; no hook means nothing happens.
        newRequest.completion?.invoke(result)
    }
}
