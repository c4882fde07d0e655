/*
 * Generic Serializable envelope for server replies, holding a result code, its message and the
 * typed payload.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.almefen.jax.base.utils.log.ZLog
import java.io.Serializable

@Keep
class BaseResponse<T>(
    var code: Int = -1,
    var codemsg: String? = null,
    var data: T? = null
) : Serializable {

    var message: String? = null

    fun logError() {
        ZLog.e("code=$code,error=$codemsg")
    }

    /**
     * Only code 1 counts as success; a response whose code was never set keeps -1 and fails.
     */
    fun success(): Boolean {
        return code == 1
    }
}
