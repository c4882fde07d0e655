/*
 * Reports a failed verify request as false, passing the exception's message, or null when there is
 * no exception.
 */
package com.almefen.mod.bbs.viewmodel

internal class VerifyErrorHandler(private val completion: ((Boolean, String?) -> Unit)?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        completion?.invoke(false, e?.message)
    }
}
