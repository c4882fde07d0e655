/*
 * Calls the start callback of newRequest when invoked; a null callback is simply skipped.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class BBSRepositoryRequestCommentsStart(val newRequest: ZRequest<Any?>) : () -> Unit {

    override fun invoke() {
        newRequest.start?.invoke()
    }

}
