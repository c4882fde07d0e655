/*
 * Configures a tag-list request: it hands success responses to the caller's own optional callback,
 * with no view model involved, and forwards the completion flag to a second optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.TagListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class TagRequestConfig(private val callback: ((BaseResponse<TagListBean>) -> Unit)?, private val completion: ((Boolean) -> Unit)?) : (ZRequest<BaseResponse<TagListBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<TagListBean>>) {
        request.onSuccess(TagSuccessHandler(callback))
        request.onComplete(TagCompleteHandler(completion))
    }
}
