/*
 * Message sent from page script: a method, a clz value, and args with a callbackId. Defaults are
 * empty, never null.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class JsMessage {
    @JSONField(name = "args") var args: Args = Args()
    @JSONField(name = "method") var method: String = ""
    @JSONField(name = "clz") var clz: String = ""

    @Keep
    class Args {
        @JSONField(name = "callbackId") var callbackId: String = ""
    }
}
