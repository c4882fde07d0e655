/*
 * Logs a debug line with tid when the sync response succeeds, and logs the response error
 * otherwise.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.then
import com.almefen.jax.base.utils.log.ZLog

class ShareInfoSuccessHandler(private val tid: String):(BaseResponse<Any>) -> Unit{
    override fun invoke(response: BaseResponse<Any>) {
        // No result is stored or passed on; logging is the only effect on either branch.
        response.success().then {
            ZLog.d("sync success::tid=$tid")
        }.otherwise {
            response.logError()
        }
    }
}
