/*
 * Provides one lazily created app-wide coroutine scope on the main dispatcher, a main-thread
 * runner built on it, and a delayed launch tied to a LifecycleOwner.
 */
package com.almefen.jax.base.common.extension

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private var scopeRef = AtomicReference<CoroutineScope?>()

/** Kotlin and Java reach these as HyThreadUtil.x. */
object HyThreadUtil {

    @get:JvmName("appGlobalScope")
    val appGlobalScope: CoroutineScope
        get() = getAppGlobalScope()

    @JvmStatic
    fun getAppGlobalScope(): CoroutineScope {
        // Lock-free lazy init: when two threads race, the compareAndSet loser drops its scope and
        // loops to return the winner's.
        while (true) {
            var scope = scopeRef.get()
            if (scope != null) {
                return scope
            }
            scope = SafeCoroutineScope(Dispatchers.Main.immediate)
            if (scopeRef.compareAndSet(null, scope)) {
                return scope
            }
        }
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        // Returns without running when the current looper's thread is dead, while threads with no
        // looper continue.
        val threadNotActive = Looper.myLooper()?.thread?.isAlive == false
        if (threadNotActive) return
        // On the main thread the block runs synchronously; otherwise it is queued to Main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
        } else {
            getAppGlobalScope().launch(Dispatchers.Main) { block.invoke() }
        }
    }
}

val appGlobalScope: CoroutineScope
    get() = HyThreadUtil.getAppGlobalScope()

fun LifecycleOwner.launchDelay(delayMs: Long, context: CoroutineContext = EmptyCoroutineContext, block: () -> Unit) {
    // Runs in lifecycleScope, so the block never runs if the owner is destroyed during the delay.
    lifecycleScope.launch(context) {
        delay(delayMs)
        block.invoke()
    }
}
