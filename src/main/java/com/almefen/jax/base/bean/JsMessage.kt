package com.almefen.jax.base.bean

import androidx.annotation.Keep
import x1.SerializedName

/**
 * Fields are non-null, starting as empty strings and an empty Args.
 */
@Keep
class JsMessage {
    @SerializedName(name = "args") var args: Args = Args()
    @SerializedName(name = "method") var method: String = ""
    @SerializedName(name = "clz") var clz: String = ""

    @Keep
    class Args {
        @SerializedName(name = "callbackId") var callbackId: String = ""
    }
}
