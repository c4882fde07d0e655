/*
 * Handles a tap on the publish-task card. With no post it shows a toast, and while the publish
 * work is unfinished it cancels all work tagged tag_publish. Otherwise it restores the title and
 * requests an upload token, and QiNiuTokenCallback republishes with it.
 */
package com.almefen.mod.user.ui.person

import android.widget.TextView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.mod.user.databinding.FragmentPersonBinding

/** 发帖任务卡片点击：任务进行中则取消，否则重新发布  */
internal class MineUploadClick(
    private val postBean: PostBean?,
    private val binding: FragmentPersonBinding,
    private val fragment: PersonFragment
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        val bean = postBean
        if (bean == null) {
            binding.showToast("未获取到帖子信息")
            return
        }
        // A null info or state makes this comparison false, so that case republishes too.
        if (WorkerViewModel.publishWorkerInfo.value?.state?.isFinished == false) {
            WorkerViewModel.mWorkerManager.cancelAllWorkByTag("tag_publish")
        } else {
            binding.mineUploadTitle.text = bean.plist?.localContent
            fragment.mUserModel.getQNToken(bean.postVideo, QiNiuTokenCallback(bean, binding, fragment))
        }
    }
}
