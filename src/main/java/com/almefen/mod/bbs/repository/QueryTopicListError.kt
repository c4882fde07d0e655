/*
 * Hands the Throwable to newRequest's error callback, and drops it when none is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class QueryTopicListError(private val newRequest: ZRequest<Any?>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { newRequest.error?.invoke(error)}
}
