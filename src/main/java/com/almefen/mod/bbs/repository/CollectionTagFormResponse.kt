/*
 * Hands the raw response string to newRequest's response callback, if one is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class CollectionTagFormResponse(private val newRequest: ZRequest<Any?>) : (String) -> Unit{

    override fun invoke(response: String) {
        newRequest.response?.invoke(response)
    }

}
