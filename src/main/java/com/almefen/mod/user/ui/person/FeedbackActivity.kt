/*
 * Collects feedback text with a live character count. On submit it checks for text and a signed-in
 * user, then publishes a PostBean through the user repository. A loading dialog covers the wait,
 * and onComplete both dismisses it and enables the submit view again.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.launch

/**
 * 意见反馈：写下的意见作为一帖发到意见反馈板块（fid 56），成功后关闭。
 */
@MRoute(path = "/user/feedback")
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_feedback)
        mBinding?.run {
            feedbackToolbar.setNavigationOnClickListener { finish() }
            // The image list is hidden, so feedback goes out as text only.
            feedbackImagesRecycler.visibility = View.GONE
            feedbackCountTv.text = String.format("%d/%d", 0, MAX_LENGTH)
            feedbackContentEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable counts as 0 characters.
                    feedbackCountTv.text = String.format("%d/%d", s?.length ?: 0, MAX_LENGTH)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            feedbackSubmitBtn.setOnClickListener { onSubmit(it) }
        }
    }

    fun onSubmit(v: View) {
        // The text is trimmed, so input of only spaces counts as empty and is rejected below.
        val content = mBinding?.feedbackContentEt?.text?.toString()?.trim().orEmpty()
        if (content.isEmpty()) {
            ZDialogHelper.showToast("需要至少填写一项哦")
            return
        }
        val user = currentUser.value
        // With no signed-in user, the login page opens and nothing is sent; the typed text stays
        // in the field.
        if (user == null) {
            toLoginPage(this)
            return
        }
        val bean = PostBean().apply {
            fid = FEEDBACK_FID
            plist = PostBean.PlistBean().apply {
                message = content
                authorid = user.uid.toString()
                author = user.username
            }
        }
        // Disabled until the answer arrives, so a second tap sends nothing twice.
        v.isEnabled = false
        ZDialogHelper.showLoading(this, "正在提交")
        lifecycleScope.launch {
            ZDataSource.userRepository.publish(bean) {
                onSuccess {
                    // A reply can arrive without error yet report failure. In that case its
                    // codemsg is shown, or a generic message when codemsg is null.
                    if (it.success()) {
                        ZDialogHelper.showToast("意见已提交")
                        // The activity closes only on an accepted post; on any failure the text
                        // stays for another try.
                        finish()
                    } else {
                        ZDialogHelper.showToast(it.codemsg ?: "操作失败，请稍后重试")
                    }
                }
                onError {
                    ZDialogHelper.showToast("发送失败，请稍后重试")
                }
                onComplete {
                    ZDialogHelper.dismissLoading(this@FeedbackActivity)
                    v.isEnabled = true
                }
            }
        }
    }

    companion object {
        /** 意见反馈板块 */
        const val FEEDBACK_FID = "56"
        const val MAX_LENGTH = 300
    }
}
