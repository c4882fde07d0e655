/*
 * Exception handler for uncaught coroutine failures. It logs only the job's key and the exception
 * message through ZLog, with no stack trace, and throws IllegalStateException if the context holds
 * no Job.
 */
package com.almefen.jax.base.common.extension

import com.almefen.jax.base.utils.log.ZLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

internal class UncaughtCoroutineExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val job = (context[Job] ?: throw IllegalStateException("Current context doesn't contain Job in it: $context"))
        ZLog.e("CaughtCoroutineException::${job.key}, exception=[${exception.message}]")
    }

}
