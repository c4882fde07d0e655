/*
 * Holds one parsed page of records: pagedata as a string and a list of listBean entries, each a
 * Serializable holder of string fields named the same as their JSON keys.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class WalletBean : Serializable {
    /**
     * Starts as an empty string rather than null.
     */
    @JSONField(name = "pagedata")
    var pagedata: String? = ""

    @JSONField(name = "list")
    var list: List<listBean>? = null

    @Keep
    class listBean : Serializable {
        @JSONField(name = "id")
        var id: String? = null

        @JSONField(name = "optname")
        var optname: String? = null

        @JSONField(name = "dateline")
        var dateline: String? = null

        @JSONField(name = "extcredits5")
        var extcredits5: String? = null

        @JSONField(name = "extcredits2")
        var extcredits2: String? = null
    }
}
