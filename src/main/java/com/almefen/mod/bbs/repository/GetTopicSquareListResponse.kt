/*
 * Forwards the raw response text to newRequest's response hook when that hook is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class GetTopicSquareListResponse(
    val newRequest: ZRequest<Any?>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        newRequest.response?.invoke(text)
    }
}
