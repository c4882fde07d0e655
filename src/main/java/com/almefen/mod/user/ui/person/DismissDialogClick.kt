/*
 * Click handler that dismisses the fragment's dialog, doing nothing when dialog is null.
 */
package com.almefen.mod.user.ui.person

import android.view.View

/** 关闭弹窗  */
internal class DismissDialogClick(
    private val fragment: PersonFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dialog?.dismiss()
    }
}
