package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

@Keep
class WalletBean : Serializable {
    /**
     * Starts as an empty string, unlike the other nullable fields here.
     */
    @b_2(name = "pagedata")
    var pagedata: String? = ""

    @b_2(name = "list")
    var list: List<listBean>? = null

    /**
     * Must stay Serializable, because serializing the outer list serializes every entry.
     */
    @Keep
    class listBean : Serializable {
        @b_2(name = "id")
        var id: String? = null

        @b_2(name = "optname")
        var optname: String? = null

        @b_2(name = "dateline")
        var dateline: String? = null

        @b_2(name = "extcredits5")
        var extcredits5: String? = null

        @b_2(name = "extcredits2")
        var extcredits2: String? = null
    }
}
