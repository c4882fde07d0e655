/*
 * Serializable, @Keep-protected holder of two string amounts read from the JSON keys jin_diamond
 * and jin_currency.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BoxdrawBean : Serializable {
    @JSONField(name = "jin_diamond")
    var jin_diamond: String? = ""

    /**
     * Starts as null, unlike jin_diamond, which starts empty.
     */
    @JSONField(name = "jin_currency")
    var jin_currency: String? = null

}
