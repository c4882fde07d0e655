/*
 * Maps an award type code to one of the header text views and an icon, then passes them with the
 * source view to the activity's addCart.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import android.widget.TextView
import com.almefen.mod.user.R

internal fun addAwardCart(type: Int, activity: AssignmentActivity, view: View) {
    val binding = activity.mBinding ?: return
    // Only codes 0 to 3 pick a target; any other code does nothing. Only codes 0 and 1 pass a
    // nonzero dp.
    when (type) {
        0 -> addCartSafely(activity, view, binding.tvWelfare, R.mipmap.v63_jin_welfare, 20f)
        1 -> addCartSafely(activity, view, binding.tvProgress, R.mipmap.v63_jin_exp, 10f)
        2 -> addCartSafely(activity, view, binding.tvNumDiamond, R.mipmap.v63_jin_diamond, 0f)
        3 -> addCartSafely(activity, view, binding.tvNumCoin, R.mipmap.v63_jin_coin, 0f)
    }
}

private fun addCartSafely(
    activity: AssignmentActivity,
    view: View,
    tv: TextView?,
    resId: Int,
    dp: Float,
) {
    if (tv != null) {
        // runCatching discards any exception thrown by addCart, so the caller continues.
        runCatching { activity.addCart(view, tv, resId, 700, dp) }
    }
}
