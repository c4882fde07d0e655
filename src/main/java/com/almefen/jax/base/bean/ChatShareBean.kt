/*
 * Serializable, @Keep-protected payload describing a shared article: its id, title, description,
 * picture url and share jump address, each mapped to its JSON key and starting empty.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ChatShareBean : Serializable {
    //文章id
    @JSONField(name = "articleId")
    var articleId: String? = ""

    //文章标题
    @JSONField(name = "title")
    var title: String? = ""

    //描述
    @JSONField(name = "description")
    var description: String? = ""

    //图片url
    @JSONField(name = "pic")
    var pic: String? = ""

    //分享跳转地址
    @JSONField(name = "appurl")
    var appUrl: String? = ""

}
