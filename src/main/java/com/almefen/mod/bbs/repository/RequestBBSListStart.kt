/*
 * Calls newRequest's start callback with no arguments, if one is set.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class RequestBBSListStart(private val newRequest: ZRequest<Any?>) : () -> Unit {
    override fun invoke() {newRequest.start?.invoke() }
}
