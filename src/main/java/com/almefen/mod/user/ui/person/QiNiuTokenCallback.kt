/*
 * Receives the result of the upload-token request that MineUploadClick starts. With a token, it
 * passes the post and the token to WorkerViewModel.publishPost. With no token, it picks a toast
 * message from the error and shows it.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentPersonBinding
import com.dalmevik.fast.net.ktx.MRequestException

/**
 * 七牛 Token 回调：拿到 Token 则发布帖子，否则提示错误
 */
internal class QiNiuTokenCallback(
    private val postBean: PostBean,
    private val binding: FragmentPersonBinding,
    private val fragment: PersonFragment
) : (QiNiuToken?, Throwable?) -> Unit {
    override fun invoke(token: QiNiuToken?, e: Throwable?) {
        if (token != null) {
            WorkerViewModel.publishPost(postBean, token)
        } else {
            // An MRequestException of type 2, any other exception type, or a null error all give
            // the network-error string. Other MRequestException types use their message, or the
            // unknown-error string when the message is null.
            val msg = if (e is MRequestException) {
                // 异常类型为 2 时按网络错误提示
                if (e.requestExceptionType == 2) {
                    fragment.getString(R.string.zj_net_error)
                } else {
                    e.message ?: fragment.getString(R.string.zj_http_error_unknown)
                }
            } else {
                fragment.getString(R.string.zj_net_error)
            }
            binding.showToast(msg)
        }
    }
}
