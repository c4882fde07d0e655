/*
 * Runs newRequest's start callback when the call begins; it is skipped if null.
 */
package com.almefen.mod.bbs.repository

import com.dalmevik.fast.net.ktx.ZRequest

class CityDailyFormStart(private val newRequest: ZRequest<Any?>) : () -> Unit{

    override fun invoke() {
        newRequest.start?.invoke()
    }

}
