/*
 * Runs the optional action only when the confirmation callback reports true; false or a null
 * action does nothing.
 */
package com.almefen.mod.bbs.activity

import kotlin.jvm.functions.Function1

internal class DraftConfirmListener(
    private val action: (() -> Unit)?,
) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            action?.invoke()
        }
    }
}
