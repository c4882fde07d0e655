/*
 * Passes the throwable to newRequest's error hook; if that hook is null, the error is dropped
 * here.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class GetFollowListError(
    val newRequest: ZRequest<Any?>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        newRequest.error?.invoke(throwable)
    }
}
