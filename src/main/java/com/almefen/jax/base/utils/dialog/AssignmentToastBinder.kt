/*
 * Binds a custom dialog layout for an assignment toast, putting the message in the title and
 * wiring an optional action button.
 */
package com.almefen.jax.base.utils.dialog

import android.view.View
import android.widget.TextView
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.route.MNavigatorHelper
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class AssignmentToastBinder(
    private val message: CharSequence?,
    private val actionText: CharSequence?,
    private val action: (() -> Unit)?,
    layoutId: Int
) : OnBindView<CustomDialog>(layoutId) {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.findViewById<TextView>(R.id.toast_custom_title).text = message
        // Button setup is wrapped so that a layout without the action button, or any failure while
        // wiring it, still leaves the title shown.
        runCatching {
            val actionBtn = v.findViewById<TextView>(R.id.toast_custom_action_btn)
            // Null or empty action text keeps whatever label the layout already defines.
            if (!actionText.isNullOrEmpty()) {
                actionBtn.text = actionText
            }
            actionBtn.click {
                // With no action, a click opens the assignment page when logged in and the login
                // page otherwise.
                if (action == null) {
                    if (isLogin()) {
                        MNavigatorHelper.navigate(actionBtn.context, "/user/assignment")
                    } else {
                        actionBtn.toLoginPage(actionBtn.context)
                    }
                } else {
                    action.invoke()
                }
            }
        }
    }
}
