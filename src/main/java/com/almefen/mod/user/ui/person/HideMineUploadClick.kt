/*
 * Click handler that hides the publish-task card and clears WorkerViewModel's shared
 * publishPostBean.
 */
package com.almefen.mod.user.ui.person

import android.widget.ImageView
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.mod.user.databinding.FragmentPersonBinding

/** 关闭发帖任务卡片  */
internal class HideMineUploadClick(
    private val binding: FragmentPersonBinding
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        binding.mineUploadView.gone()
        // Cleared after hiding, so the shared model no longer holds the card's post.
        WorkerViewModel.publishPostBean.value = null
    }
}
