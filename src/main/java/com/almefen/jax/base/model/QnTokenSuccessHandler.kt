/*
 * Routes a token response to the callback. A successful response with non-null data passes the
 * token and no error. Any other case passes null plus an MRequestException built from the response
 * code and message.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.transferData
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.dalmevik.fast.net.ktx.MRequestException

class QnTokenSuccessHandler(
    private val callback: ((QiNiuToken?, Throwable?) -> Unit)?
) : (BaseResponse<QiNiuToken>) -> Unit {

    override fun invoke(response: BaseResponse<QiNiuToken>) {
        (response.success() && response.data != null).transferData {
            callback?.invoke(response.data!!, null)
        } otherwise {
            callback?.invoke(
                null,
                MRequestException(
                    1,
                    errCode = response.code,
                    errMsg = response.codemsg
                )
            )
        }
    }

}
