package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.almefen.jax.base.bean.AuthenticateBean
import java.io.Serializable
import x1.b_2

/**
 * authorId, realAvatar and appUrl carry a b_2 name, while the other fields go by their own names.
 */
@Keep
class FollowHeaderBean : Serializable {
    var message: String? = null
    var authenticate: AuthenticateBean? = null

    @b_2(name = "authorid")
    var authorId: String? = null

    @b_2(name = "realavatar")
    var realAvatar: String? = null

    @b_2(name = "appurl")
    var appUrl: String? = null
    var author: String? = null
}
