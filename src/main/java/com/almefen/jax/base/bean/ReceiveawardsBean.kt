/*
 * Award result fields. Each one is a nullable string read from the JSON key of the same name, so
 * absent keys stay null and no number parsing happens here.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class ReceiveawardsBean : Serializable {
    @JSONField(name = "jin_currency")
    var jin_currency: String? = null

    @JSONField(name = "growth")
    var growth: String? = null

    @JSONField(name = "jin_diamond")
    var jin_diamond: String? = null

    @JSONField(name = "nextextcredits")
    var nextextcredits: String? = null

    @JSONField(name = "nextLevelval")
    var nextLevelval: String? = null

    @JSONField(name = "lottery")
    var lottery: String? = null
}
