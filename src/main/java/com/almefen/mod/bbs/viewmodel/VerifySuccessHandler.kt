/*
 * Reports the response's success() result and its codemsg to the optional callback, so the message
 * is passed even on success.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.BaseResponse

internal class VerifySuccessHandler(private val completion: ((Boolean, String?) -> Unit)?) : (BaseResponse<Any>) -> Unit {
    override fun invoke(it: BaseResponse<Any>) {
        completion?.invoke(it.success(), it.codemsg)
    }
}
