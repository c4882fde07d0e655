package com.almefen.jax.base.ui.widget.badgeview

import android.content.Context

/**
 * dp/px conversion for the badge views.
 */
object DisplayUtil {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
