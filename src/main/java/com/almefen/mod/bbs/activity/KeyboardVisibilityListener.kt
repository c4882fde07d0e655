/*
 * On each keyboard change, grows the postFaceController panel to the keyboard height, shows the
 * topic list only for an open keyboard with '#' just before the cursor, and hides that panel when
 * the keyboard opens.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.common.extension.gone

import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import kotlin.math.max

internal class KeyboardVisibilityListener(
    private val activity: PostActivity,
) : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
        activity.mBinding?.postFaceController?.run {
            runCatching {
                val param = root.layoutParams

                // The panel only grows, so it keeps the largest height seen; runCatching drops any
                // failure here.
                if (param.height < heightDiff) {
                    param.height = heightDiff
                }
            }
        }

        activity.setTopicListVisible(activity.mBinding?.postInput?.let {
            runCatching {
                // For example, text "hi #" with the cursor at 4 checks index 3, which is '#', so
                // true; an exception gives false.
                it.selectionStart > 0 && it.text[max(it.selectionStart - 1, 0)] == '#'
            }.getOrDefault(false)
        }.run {
            // A null binding or input yields null, which counts as false.
            isOpen && this != null && this
        })

        if (isOpen) {
            activity.mBinding?.postFaceController?.root?.gone()
        }
        return false
    }
}
