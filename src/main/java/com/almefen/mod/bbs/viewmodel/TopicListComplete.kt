/*
 * Completion handler that forwards the success flag to the optional callback.
 */
package com.almefen.mod.bbs.viewmodel

internal class TopicListComplete(
    private val completion: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        completion?.invoke(it)
    }
}
