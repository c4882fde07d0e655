/*
 * Passes the completion flag to the optional callback, skipping it when null.
 */
package com.almefen.mod.bbs.viewmodel

internal class TransformCompleteHandler(private val completion: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        completion?.invoke(success)
    }
}
