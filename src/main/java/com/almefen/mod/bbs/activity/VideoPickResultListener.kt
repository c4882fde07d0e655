/*
 * For a non-empty pick, replaces the whole media grid with one local type 1 attachment holding the
 * first picked item, then refreshes the send button.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.PostBean
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZLocalMedia

internal class VideoPickResultListener(
    private val activity: PostActivity,
) : OnResultBackListener<ZLocalMedia> {
    override fun onCancel() = Unit

    override fun onResult(result: MutableList<ZLocalMedia>?) {
        if (result.isNullOrEmpty()) {
            return
        }

        // replaceAll drops any images and picker entries, and picked items after the first are
        // ignored.
        activity.mediaAdapter.replaceAll(mutableListOf<PostBean.AttachmentsBean>().apply {
            PostBean.AttachmentsBean().apply {
                type = 1
                isLocal = true
                localMedia = result[0]
                add(this)
            }
        })

        activity.updateSendButton()
    }
}
