/*
 * On success, passes the response's string list, which may be null, to the optional completion;
 * otherwise it logs the error.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse

class OfflineMessageSuccessHandler(private val completion: ((completionData: List<String>?) -> Unit)?) :
    (BaseResponse<List<String>>) -> Unit {
    override fun invoke(response: BaseResponse<List<String>>) {
        if (response.success()) {
            // On failure, completion is never called.
            completion?.invoke(response.data)
        } else {
            response.logError()
        }
    }
}
