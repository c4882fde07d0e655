/*
 * Sets up a request for a PostBean response by copying the logging flag and registering a success
 * handler and an error handler. Both handlers report to the same optional callback.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailRequestSetup(
    private val loggable: Boolean,
    private val completion: ((Boolean, PostBean?) -> Unit)?,
    private val model: BBSViewModel,
    private val tid: String
) : (ZRequest<BaseResponse<PostBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<PostBean>>) {
        request.apply {
            this.loggable = this@PostDetailRequestSetup.loggable
            // The request itself is passed so the success handler can later open the login page
            // through it.
            this.onSuccess(PostDetailSuccess(this@PostDetailRequestSetup.completion, model, tid, this))
            this.onError(PostDetailError(this@PostDetailRequestSetup.completion))
        }
    }

}
