/*
 * Sets up a share-sync request so that its success handler logs the outcome tagged with the given
 * tid; nothing is returned to callers.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.dalmevik.fast.net.ktx.ZRequest

class ShareInfoRequestHandler(private val tid: String) :
    (ZRequest<BaseResponse<Any>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<Any>>) {
        with(request) {
            onSuccess(ShareInfoSuccessHandler(tid))
        }
    }
}
