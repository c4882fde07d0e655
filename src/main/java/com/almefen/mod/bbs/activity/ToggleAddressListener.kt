/*
 * The address control works as a toggle: if postForwardClose is selected, a tap clears the chosen
 * address, otherwise it opens address selection.
 */
package com.almefen.mod.bbs.activity

import android.view.View

import com.almefen.mod.bbs.databinding.ActivityPostBinding

import kotlin.jvm.functions.Function1

internal class ToggleAddressListener(
    private val binding: ActivityPostBinding,
    private val activity: PostActivity,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (binding.postForwardClose.isSelected) {
            // If poiAddressLD is null, the clear is skipped.
            activity.poiAddressLD?.value = null
        } else {
            activity.toSelectAddress()
        }
    }
}
