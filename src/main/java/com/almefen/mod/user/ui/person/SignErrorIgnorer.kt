/*
 * An error callback that discards every Throwable it receives.
 */
package com.almefen.mod.user.ui.person

internal object SignErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
