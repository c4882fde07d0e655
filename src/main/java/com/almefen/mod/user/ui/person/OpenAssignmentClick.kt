/*
 * Stateless click handler that navigates from the clicked view's context to the assignment route.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开作业页面  */
internal object OpenAssignmentClick : (View) -> Unit {
    override fun invoke(it: View) {
        MNavigatorHelper.navigate(it.context, "/user/assignment")
    }
}
