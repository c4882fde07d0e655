/*
 * Wires a collect or uncollect tag request. The success handler gets the request itself, which it
 * uses to show toasts, along with the current state and the tag id. Errors only print a stack
 * trace.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.dalmevik.fast.net.ktx.ZRequest

internal class CollectionTagRequestConfigurer(
    private val isCollected: Boolean,
    private val tagId: String,
    private val completion: ((Boolean) -> Unit)?
) : Function1<ZRequest<BaseResponse<Any>>, Unit> {
    override fun invoke(collectionTag: ZRequest<BaseResponse<Any>>) {
        collectionTag.onSuccess(
            CollectionTagSuccessHandler(
                request = collectionTag,
                isCollected = isCollected,
                tagId = tagId,
                completion = completion
            )
        )
        collectionTag.onError(CollectionTagErrorHandler)
    }
}
