/*
 * Sets up a request for a BBSListBean response. It copies the logging flag, registers a success
 * handler that publishes to the view model's tag list and adds a completion forwarder, with no
 * error handler.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.ZRequest

internal class TagListRequestSetup(
    private val loggable: Boolean,
    private val model: BBSViewModel,
    private val completion: ((Boolean) -> Unit)?
) : (ZRequest<BaseResponse<BBSListBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<BBSListBean>>) {
        request.apply {
            this.loggable = this@TagListRequestSetup.loggable
            this.onSuccess(TagListSuccess(model))
            this.onComplete(TagListComplete(completion))
        }
    }

}
