/*
 * Groups one comment page: the PostBean items under the JSON key data, plus the image and replies
 * objects.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.almefen.jax.base.bean.PostBean
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class CommentListBean : Serializable {
    /**
     * This list starts as an empty object rather than null, so an absent key leaves an empty list.
     */
    @JSONField(name = "data")
    var dataList = ArrayList<PostBean>()

    @JSONField(name = "image")
    var image = Image()

    @JSONField(name = "replies")
    var replies = Replies()
}
