/*
 * Lets the user change their username. onCreate inflates the layout, makes the toolbar's back
 * arrow close the screen, and checks the input when the submit button is tapped. Only input that
 * passes those checks reaches submit. submit shows a loading dialog and sends the text through
 * mUserModel.modifyUserName. On a successful result it writes the new name into the cached current
 * user and refreshes it, then closes the screen.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityModifyUserNameBinding
import com.almefen.jax.base.common.extension.click

@MRoute(path = "/user/modify_name")
class ModifyUserNameActivity : BaseActivity<ActivityModifyUserNameBinding>() {

    /**
     * Every outcome of the request dismisses the loading dialog shown here, so any new branch must
     * dismiss it too.
     */
    private fun submit() {
        ZDialogHelper.showLoading(this, null, false)
        mBinding?.run {
            mUserModel.modifyUserName("${editTextUserName.text}", {
                onSuccess {
                    if (it.success()) {
                        var userInfo = currentUser.value
                        // Fall back to a fresh bean when no user is cached yet
                        if (userInfo.isNull()) {
                            userInfo = UserInfoBean()
                        }
                        // The name is read from the field again at callback time, not taken from
                        // the text that was sent.
                        userInfo?.username = editTextUserName.text.toString()
                        mUserModel.refreshUserInfo(userInfo)
                        this@ModifyUserNameActivity.finish()
                    } else {
                        showToast(it.codemsg ?: "操作失败，请稍后重试")
                    }
                    ZDialogHelper.dismissLoading(this@ModifyUserNameActivity)
                }
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(this@ModifyUserNameActivity)
                }
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding<ActivityModifyUserNameBinding>(R.layout.activity_modify_user_name)?.apply {
            modifyUserNameToolbar.setNavigationOnClickListener {
                finish()
            }
            submitbutton.click {
                // Length counts raw characters, spaces included: "a" fails, "ab" passes, and 17
                // characters fail.
                if (editTextUserName.text.isNullOrEmpty())
                    showToast("用户名不能为空")
                else if (editTextUserName.text.toString().length < 2 || editTextUserName.text.toString().length > 16)
                    showToast("用户名长度为2--16位")
                else
                    submit()
            }
        }
    }
}
