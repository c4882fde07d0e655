/*
 * Same assignment navigation as OpenAssignmentClick, but typed for a TextView, using that view's
 * context.
 */
package com.almefen.mod.user.ui.person

import android.widget.TextView
import com.almefen.jax.base.route.MNavigatorHelper

/** 打开作业页面  */
internal object OpenAssignmentFromHeaderClick : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        MNavigatorHelper.navigate(it.context, "/user/assignment")
    }
}
