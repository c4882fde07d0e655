/*
 * Serializable, @Keep-protected user authentication record whose camelCase properties map to the
 * lowercase JSON keys given in @JSONField.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

/**
 * 用户认证信息数据模型
 */
@Keep
class AuthenticateBean : Serializable {

    @JSONField(name = "groupcolor")
    var groupColor: String? = ""

    @JSONField(name = "grouplevel")
    var groupLevel: String? = ""

    @JSONField(name = "grouptitle")
    var groupTitle: String? = ""

    @JSONField(name = "icon")
    var icon: String? = ""

    @JSONField(name = "img")
    var img: String? = ""

    @JSONField(name = "information")
    var information: String? = ""

    /**
     * The only numeric field; a nullable Int starting at 0, so JSON without a status key leaves it
     * 0 rather than null.
     */
    @JSONField(name = "status")
    var status: Int? = 0

    @JSONField(name = "type")
    var type: String? = ""
}
