/*
 * Turns a BaseResponse<RandToken> into a (success, value, error) callback. A failed response or a
 * missing token gives false with an MRequestException. An exception from SaltCipher.decrypt gives
 * false with that exception, and otherwise the result is true with the decrypt result joined to
 * SaltCipher.salt.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.RandToken
import com.dalmevik.fast.net.ktx.MRequestException
import crypto.SaltCipher

internal class UserRepositoryGetRandTokenCallback(
    private val callback: ((Boolean, String?, Throwable?) -> Unit)?
) : (BaseResponse<RandToken>) -> Unit {
    override fun invoke(response: BaseResponse<RandToken>) {
        if (response.success()) {
            val rand_token = response.getData()?.rand_token
            // Null and empty tokens both fail here, and the possibly empty rand_token is still
            // passed as the value.
            if (rand_token.isNullOrEmpty()) {
                callback?.invoke(
                    false,
                    rand_token,
                    MRequestException(1, response = "未获取到数据", code = -1100)
                )
            } else {
                var ret = ""
                // result is "<decoded token>@|@<salt>"
                try {
                    val sb = StringBuilder(SaltCipher.decrypt(rand_token)).append("@|@")
                        .append(SaltCipher.salt)
                    ret = sb.toString()
                } catch (e: Exception) {
                    callback?.invoke(false, null, e)
                    return
                }
                // An exception from decrypt is reported above as failure; otherwise this reports
                // true with ret.
                callback?.invoke(true, ret, null)
            }
        } else {
            // For a failed response, its codemsg and code are carried in the MRequestException.
            callback?.invoke(
                false,
                null,
                MRequestException(1, response = response.codemsg, code = response.code)
            )
        }
    }

}
