/*
 * Error handler that only logs the throwable's message, which may be null.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.utils.log.ZLog

internal object RankListError : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        ZLog.e(error?.message)
    }
}
