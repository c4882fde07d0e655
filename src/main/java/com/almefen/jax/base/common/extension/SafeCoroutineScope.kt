package com.almefen.jax.base.common.extension

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import n9.p1_2

internal class SafeCoroutineScope(context: CoroutineContext) : CoroutineScope, Closeable {
    override val coroutineContext = p1_2(null) + context + UncaughtCoroutineExceptionHandler()
    override fun close() {
        // A context with no Job leaves nothing to cancel.
        val job = (coroutineContext[Job] ?: return)
        // Only the children are cancelled, so the scope can still launch afterwards.
        job.children?.forEach { it.cancel() }
    }
}
