/*
 * Accepts the dynamic request error and ignores it, whether it is null or not.
 */
package com.almefen.mod.user.ui.person

internal object AssignmentActivityDynamicErrorCallback : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
    }

}
