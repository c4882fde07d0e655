/*
 * Forwards the completion flag of an index events request to the optional callback, if present.
 */
package com.almefen.mod.bbs.viewmodel

internal class IndexEventsCompleteHandler(
    private val completion: ((Boolean) -> Unit)?
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        completion?.invoke(success)
    }
}
