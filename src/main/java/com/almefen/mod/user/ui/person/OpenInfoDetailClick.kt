/*
 * Stateless click handler that navigates from the clicked view's context to the user info detail
 * route.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开用户信息详情  */
internal object OpenInfoDetailClick : (View) -> Unit {
    override fun invoke(it: View) {
        MNavigatorHelper.navigate(it.context, "/user/info_detail")
    }
}
