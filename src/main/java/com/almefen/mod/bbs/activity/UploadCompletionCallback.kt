/*
 * Adapts a no-argument completion to the optional boolean callback, reporting true on each
 * invocation.
 */
package com.almefen.mod.bbs.activity

import kotlin.jvm.functions.Function0

internal class UploadCompletionCallback(
    private val completion: ((Boolean) -> Unit)?,
) : Function0<Unit> {
    override fun invoke() {
        completion?.invoke(true)
    }
}
