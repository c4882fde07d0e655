/*
 * Lets the user edit their personal signature, stored in the user's info field, which is capped at
 * 50 characters. The field is filled from the current user. A tick or cross icon updates on every
 * edit to show whether the length is within the limit. Submitting rejects empty or over-long text,
 * then sends a modify request that also repeats the user's uid, gender, residence and mobile. On
 * success the local user object gets the new text, the cached user is refreshed and the screen
 * closes. The loading dialog is dismissed on success, on failure and on error.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityEditUserSignBinding

@MRoute(path = "/user/edit_user_sign")
class EditUserSignActivity : BaseActivity<ActivityEditUserSignBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_edit_user_sign)
        // If the binding is null, nothing on the screen is wired.
        mBinding?.run {
            editUserSignToolbar.setNavigationOnClickListener {
                finish()
            }
            // Falls back to an empty string when there is no current user. The cursor goes to
            // the end.
            val info = currentUser.value?.info ?: ""
            editTextSign.setText(info)
            editTextSign.setSelection(info.length)
            submitButton.click {
                // An empty field is rejected, but text made only of spaces passes this check.
                if (editTextSign.text.isNullOrEmpty()) {
                    showToast("输入的信息不能为空")
                    return@click
                }
                // Length counts UTF-16 characters. For example, 50 characters are accepted and 51
                // are rejected, the same limit the icon below uses.
                if (editTextSign.text.toString().length > 50) {
                    showToast("输入的信息不能超过50字")
                    return@click
                }
                submit()
            }
            editTextSign.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    // For example, 51 characters show the cross and 50 show the tick. An empty
                    // field shows the tick, although submit still rejects it.
                    if ((text?.length ?: 0) > 50) {
                        imageViewCheck.setImageResource(R.mipmap.edit_sign_mark_false)
                    } else {
                        imageViewCheck.setImageResource(R.mipmap.edit_sign_mark_true)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }


    }

    private fun submit() {
        // Every result branch below must dismiss this dialog, or it stays on screen.
        ZDialogHelper.showLoading(this)
        mBinding?.apply {
            val user = currentUser.value
            // Fields other than the signature come from the current user, so they are sent back
            // unchanged. With no current user they become an empty uid, gender 0 and empty
            // strings.
            mUserModel.modifyUserInfo(user?.uid?.toString()
                    ?: "", null, editTextSign.text.toString(), user
                    ?.gender ?: 0, user?.residedist ?: "", user?.mobile ?: "") {
                onSuccess {
                    if (it.success()) {
                        val value = currentUser.value
                        // With no current user, a new bean is made, so refreshUserInfo still gets
                        // an object that carries the new signature.
                        val current = if (value.isNull()) {
                            UserInfoBean()
                        } else {
                            value
                        }
                        current?.info = editTextSign.text.toString()
                        mUserModel.refreshUserInfo(current)
                        finish()
                    } else {
                        // The server's message is shown, or a generic retry message when it has
                        // none. The screen stays open so the user can try again.
                        showToast(it.codemsg ?: "操作失败，请稍后重试")
                    }
                    ZDialogHelper.dismissLoading(this@EditUserSignActivity)
                }
                // This branch handles a failed request rather than a server rejection. It logs the
                // error and shows the same generic retry message.
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(this@EditUserSignActivity)
                }
            }
        }
    }
}
