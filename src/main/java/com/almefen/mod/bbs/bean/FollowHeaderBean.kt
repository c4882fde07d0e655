package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.almefen.jax.base.bean.AuthenticateBean
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

/**
 * authorId, realAvatar and appUrl carry a @JSONField name; the other fields go by their own names.
 */
@Keep
class FollowHeaderBean : Serializable {
    var message: String? = null
    var authenticate: AuthenticateBean? = null

    @JSONField(name = "authorid")
    var authorId: String? = null

    @JSONField(name = "realavatar")
    var realAvatar: String? = null

    @JSONField(name = "appurl")
    var appUrl: String? = null
    var author: String? = null
}
