package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

/**
 * Every field defaults to an empty string yet stays nullable.
 */
@Keep
class ChatShareBean : Serializable {
    //文章id
    @b_2(name = "articleId")
    var articleId: String? = ""

    //文章标题
    @b_2(name = "title")
    var title: String? = ""

    //描述
    @b_2(name = "description")
    var description: String? = ""

    //图片url
    @b_2(name = "pic")
    var pic: String? = ""

    //分享跳转地址
    @b_2(name = "appurl")
    var appUrl: String? = ""

}
