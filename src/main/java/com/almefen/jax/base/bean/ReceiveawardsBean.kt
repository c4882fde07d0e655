package com.almefen.jax.base.bean

import androidx.annotation.Keep
import x1.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable String, so callers convert and null-check values themselves.
 */
@Keep
class ReceiveawardsBean : Serializable {
    @SerializedName(name = "jin_currency")
    var jin_currency: String? = null

    @SerializedName(name = "growth")
    var growth: String? = null

    @SerializedName(name = "jin_diamond")
    var jin_diamond: String? = null

    @SerializedName(name = "nextextcredits")
    var nextextcredits: String? = null

    @SerializedName(name = "nextLevelval")
    var nextLevelval: String? = null

    @SerializedName(name = "lottery")
    var lottery: String? = null
}
