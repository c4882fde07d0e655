package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest
import kotlin.jvm.internal.Lambda

class GetRecommendFollowsError(
    val newRequest: ZRequest<Any?>
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // Passes the throwable on; without an error hook it is dropped.
        newRequest.error?.invoke(throwable)
    }
}
