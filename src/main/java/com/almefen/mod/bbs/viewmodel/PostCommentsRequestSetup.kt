/*
 * Sets up a request whose response carries a BBSListBean. It copies the logging flag onto the
 * request, binds the success handler to the view model and passes the optional callback to the
 * completion handler.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class PostCommentsRequestSetup(
    private val loggable: Boolean,
    private val model: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?,
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
        request.apply {
            // The qualified this is needed because inside apply a bare loggable would name the
            // request's own property.
            this.loggable = this@PostCommentsRequestSetup.loggable
            this.onSuccess(PostCommentsSuccessHandler(model))
            this.onComplete(PostCommentsCompleteHandler(completion))
        }
    }

}
