/*
 * Sets up an offline-message ZRequest. It sets the loggable flag from isLog, sends successful
 * responses to the optional completion, and logs completion through a shared singleton.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.dalmevik.fast.net.ktx.ZRequest

class OfflineMessageRequestHandler(
    private val isLog: Boolean,
    private val completion: ((completionData: List<String>?) -> Unit)?
) :
    (ZRequest<BaseResponse<List<String>>>) -> Unit {

    override fun invoke(request: ZRequest<BaseResponse<List<String>>>) {
        with(request) {
            loggable = isLog
            // The qualified this selects this handler's completion rather than any same-named
            // member of the request receiver.
            onSuccess(OfflineMessageSuccessHandler(this@OfflineMessageRequestHandler.completion))
            onComplete(OfflineMessageCompleteHandler)
        }
    }
}
