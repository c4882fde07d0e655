/*
 * Hands the raw response string to the response callback of newRequest, if one is set, without
 * parsing it.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestEventInfoResponse(val newRequest: ZRequest<Any?>) : (String) -> Unit {

    override fun invoke(it: String) {
        newRequest.response?.invoke(it)
    }

}
