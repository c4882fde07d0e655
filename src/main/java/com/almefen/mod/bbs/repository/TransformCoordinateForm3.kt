/*
 * Passes the response string unchanged to newRequest's response callback, doing nothing when that
 * callback is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认的response返回回调
 */
class TransformCoordinateForm3(private val newRequest: ZRequest<Any?>) : (String)-> Unit {
    override fun invoke(response: String) {
        newRequest.response?.invoke(response)
    }

}
