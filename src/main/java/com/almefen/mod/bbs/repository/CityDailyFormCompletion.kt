/*
 * Forwards the completion flag to newRequest's completion callback; nothing happens when that
 * callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class CityDailyFormCompletion(private val newRequest: ZRequest<Any?>) : (Boolean) -> Unit{

    override fun invoke(isSucceed: Boolean) {
        newRequest.completion?.invoke(isSucceed)
    }

}
