/*
 * Lets the user delete their account. The toolbar arrow closes the screen, and the unregister
 * button opens a confirmation dialog that is built once and then reused. Confirming sends the user
 * model's unregister request. The request shows a loading indicator when it starts and hides it
 * when it completes. On success the code clears the locally stored user info and navigates to
 * "/app/main" with a "/bbs/home" selection; otherwise it toasts the server message or a fallback
 * text.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.widget.TextView
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper.dismissLoading
import com.almefen.jax.base.utils.dialog.ZDialogHelper.showCustomDialog
import com.almefen.jax.base.utils.dialog.ZDialogHelper.showLoading
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityUnregisterBinding
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

@MRoute(path = "/user/unregister")
class UnregisterActivity : BaseActivity<ActivityUnregisterBinding>() {
    /**
     * Stays null until the first showDialog call, which inflates it and wires its buttons; later
     * calls show the same instance again.
     */
    var dialog: QMUIDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_unregister)
        mBinding?.apply {
            unregisterToolbar.setNavigationOnClickListener { finish() }
            btnUnregister.click { showDialog() }
        }
    }

    fun showDialog() {
        if (dialog.isNull()) {
            dialog = showCustomDialog(
                this, R.layout.dialog_unregister
            )
            dialog?.apply {
                findViewById<TextView>(R.id.btn_cancel)?.click { dialog?.dismiss() }
                // unregister() only starts the asynchronous request, so the dialog closes right
                // away, and the loading indicator and result come through the request callbacks.
                findViewById<TextView>(R.id.btn_ok)?.click { unregister().apply { dialog?.dismiss() } }
            }
        }
        dialog?.show()
    }

    fun unregister() {
        mUserModel.unregister {
            onStart {
                showLoading(this@UnregisterActivity, "正在注销")
            }
            onSuccess {
                // onSuccess can still carry a failed operation, so success() decides between the
                // success path and the error toast.
                if (it.success()) {
                    showToast("注销成功")
                    mUserModel.deleteLocalUserInfo()
                    // finish() is passed as the trailing lambda of navigate, which ends this
                    // screen as part of the navigation.
                    MNavigatorHelper.navigate(this@UnregisterActivity,
                        "/app/main",
                        mutableMapOf("selection" to "/bbs/home")
                    ){ finish() }
                } else {
                    showToast(it.codemsg ?: "操作失败，请稍后重试")
                }
            }
            // Dismissing here rather than inside onSuccess hides the loading indicator on both the
            // success branch and the codemsg branch.
            onComplete {
                dismissLoading(this@UnregisterActivity)
            }
        }
    }
}
