/*
 * Click handler for a toast's TextView that runs the supplied action, or, when no action is given,
 * opens the assignment page for a logged-in user and the login page otherwise.
 */
package com.almefen.jax.base.utils.dialog

import android.content.Context
import android.widget.TextView
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.route.MNavigatorHelper

private class AssignmentToastAction(
    private val action: (() -> Unit)?,
    private val context: Context,
    private val textView: TextView
): Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        if (action == null) {
            if (isLogin()) {
                MNavigatorHelper.navigate(context, "/user/assignment")
            } else {
                textView.toLoginPage(context)
            }
        } else {
            action.invoke()
        }
    }
}
