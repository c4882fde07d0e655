/*
 * Click handler that dismisses the given dialog, if any, then calls the cancel callback and
 * ignores its Boolean result.
 */
package com.almefen.jax.base.utils.dialog

import android.widget.TextView
import com.kongzue.dialogx.dialogs.CustomDialog

internal class DailyShareDismissAction(
    private val dialog: CustomDialog?,
    private val cancelAction: (() -> Boolean)?
): Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        dialog?.dismiss()
        cancelAction?.invoke()
    }
}
