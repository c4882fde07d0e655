/*
 * Stateless click handler that navigates from the clicked view's context to the settings route.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开设置  */
internal object OpenSettingClick : (View) -> Unit {
    override fun invoke(it: View) {
        MNavigatorHelper.navigate(it.context, "/user/setting")
    }
}
