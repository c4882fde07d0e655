/*
 * Forwards a failure's throwable to newRequest's error callback, doing nothing when it is null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 默认的失败返回回调
 */
class SearchCityNewsListDefault5(private val newRequest: ZRequest<Any?>) : (Throwable)-> Unit {
    override fun invoke(e: Throwable) {
        newRequest.error?.invoke(e)
    }

}
