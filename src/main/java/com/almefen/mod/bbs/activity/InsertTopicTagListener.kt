/*
 * Handles a tap on the topic control by inserting a '#' into the post input at the cursor,
 * focusing it and showing the keyboard.
 */
package com.almefen.mod.bbs.activity

import android.widget.TextView

import com.almefen.jax.base.common.extension.showKeyboard
import com.almefen.mod.bbs.databinding.ActivityPostBinding

import kotlin.jvm.functions.Function1
import kotlin.math.max

internal class InsertTopicTagListener(
    private val binding: ActivityPostBinding,
) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        binding.postInput.apply {
            isFocusable = true
            requestFocus()
            // selectionStart is -1 when there is no cursor, so max clamps it to 0 and the '#' goes
            // at the start.
            text.insert(max(selectionStart, 0), "#")
            showKeyboard()
        }
    }
}
