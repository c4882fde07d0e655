package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.almefen.jax.base.bean.PostBean
import java.io.Serializable
import x1.b_2

@Keep
class CommentListBean : Serializable {
    /**
     * Starts with an empty list, an empty Image and zeroed Replies rather than null.
     */
    @b_2(name = "data")
    var dataList = ArrayList<PostBean>()

    @b_2(name = "image")
    var image = Image()

    @b_2(name = "replies")
    var replies = Replies()
}
