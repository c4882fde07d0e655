/*
 * Reports the result of collecting or uncollecting a tag with a toast, stores the resulting state,
 * and then tells the caller whether the server succeeded.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.saveTag
import com.dalmevik.fast.net.ktx.ZRequest

internal class CollectionTagSuccessHandler(
    private val request: ZRequest<BaseResponse<Any>>,
    private val isCollected: Boolean,
    private val tagId: String,
    private val completion: ((Boolean) -> Unit)?
) : Function1<BaseResponse<Any>, Unit> {
    override fun invoke(response: BaseResponse<Any>) {
        if (response.success()) {
            request.showToast(
                if (isCollected) "取消收藏" else "收藏成功"
            )
            // isCollected holds the state before the call, so a success stores its opposite.
            saveTag(tagId, !isCollected)
        } else {
            // 31802: the tag is already collected
            if (response.code == 31802) {
                request.showToast("已收藏")
                saveTag(tagId, true)
            } else {
                request.showToast(response.message ?: "操作失败")
                response.logError()
            }
        }
        // A 31802 reply still passes false here, even though the tag was saved as collected.
        completion?.invoke(response.success())
    }
}
