/*
 * Handles an ad request failure by printing the stack trace, if there is one.
 */
package com.almefen.mod.user.ui.person

internal object AssignmentActivityAdDataErrorCallback : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        e?.printStackTrace()
    }

}
