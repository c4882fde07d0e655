/*
 * Passes the thrown error on to newRequest's error callback, skipping it when that is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class CollectionTagFormError(private val newRequest: ZRequest<Any?>) : (Throwable) -> Unit{

    override fun invoke(error: Throwable) {
        newRequest.error?.invoke(error)
    }

}
