/*
 * Prints the stack trace of a tag request error and ignores null errors.
 */
package com.almefen.mod.bbs.viewmodel

internal object CollectionTagErrorHandler : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        e?.printStackTrace()
    }
}
