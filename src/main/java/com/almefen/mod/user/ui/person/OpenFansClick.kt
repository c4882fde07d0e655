/*
 * Stateless click handler that opens the follows-and-fans route with type 2 as an extra, using the
 * clicked view's context.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开关注与粉丝列表，type 为 2  */
internal object OpenFansClick : (View) -> Unit {
    override fun invoke(it: View) {
        MNavigatorHelper.navigate(
            it.context,
            "/user/follows_and_fans",
            mutableMapOf<String, Any?>("type" to 2)
        )
    }
}
