package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

@Keep
class BoxdrawBean : Serializable {
    @b_2(name = "jin_diamond")
    var jin_diamond: String? = ""

    /**
     * Unlike jin_diamond, this defaults to null, not an empty string.
     */
    @b_2(name = "jin_currency")
    var jin_currency: String? = null

}
