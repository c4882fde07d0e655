/*
 * Coroutine scope on a parentless SupervisorJob, so one child's failure does not cancel its
 * siblings, with a logging exception handler. Close cancels the children but leaves the scope
 * usable.
 */
package com.almefen.jax.base.common.extension

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class SafeCoroutineScope(context: CoroutineContext) : CoroutineScope, Closeable {
    override val coroutineContext = SupervisorJob(null) + context + UncaughtCoroutineExceptionHandler()
    override fun close() {
        val job = (coroutineContext[Job] ?: return)
        job.children?.forEach { it.cancel() }
    }
}
