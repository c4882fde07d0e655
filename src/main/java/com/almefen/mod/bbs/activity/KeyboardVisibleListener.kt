/*
 * When visible is true, hides the post input's keyboard and, 150 ms later, opens the IFlyTekUtil
 * dialog bound to that input; changed is ignored.
 */
package com.almefen.mod.bbs.activity

import android.view.View

import com.almefen.jax.base.common.extension.hideKeyboard
import com.almefen.jax.base.utils.IFlyTekUtil
import com.almefen.mod.bbs.databinding.ActivityPostBinding

import kotlin.jvm.functions.Function2

internal class KeyboardVisibleListener(
    private val binding: ActivityPostBinding,
    private val view: View,
) : Function2<Boolean, Boolean, Unit> {
    override fun invoke(visible: Boolean, changed: Boolean) {
        if (visible) {
            binding.postInput.hideKeyboard()
            // The dialog is posted on the input after the hide request, so it opens only after the
            // keyboard has been asked to close.
            binding.postInput.postDelayed({
                showDelayedKeyboardDialog(view, binding)
            }, 150L)
        }
    }
}

private fun showDelayedKeyboardDialog(view: View, binding: ActivityPostBinding) {
    IFlyTekUtil.showDialog(view.context, binding.postInput)
}
