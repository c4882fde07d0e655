package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

/**
 * 用户认证信息数据模型
 */
@Keep
class AuthenticateBean : Serializable {

    @b_2(name = "groupcolor")
    var groupColor: String? = ""

    @b_2(name = "grouplevel")
    var groupLevel: String? = ""

    @b_2(name = "grouptitle")
    var groupTitle: String? = ""

    @b_2(name = "icon")
    var icon: String? = ""

    @b_2(name = "img")
    var img: String? = ""

    @b_2(name = "information")
    var information: String? = ""

    /**
     * The only non-string field; it defaults to 0 but may still be null.
     */
    @b_2(name = "status")
    var status: Int? = 0

    @b_2(name = "type")
    var type: String? = ""
}
