package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * The header image of a task post list (CommentListBean.image); only its url is read.
 */
@Keep
class Image : Serializable {
    @JSONField(name = "url")
    var url: String? = null
}
