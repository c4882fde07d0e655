/*
 * Opens the same follows-and-fans route as OpenFansClick but passes type 1, using the clicked
 * view's context.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开关注与粉丝列表，type 为 1  */
internal object OpenFollowsClick : (View) -> Unit {
    override fun invoke(it: View) {
        MNavigatorHelper.navigate(
            it.context,
            "/user/follows_and_fans",
            mutableMapOf<String, Any?>("type" to 1)
        )
    }
}
