package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

/**
 * id and tagId are separate fields. totalViews and totalReplies are strings, so numeric use needs
 * parsing with a fallback.
 */
@Keep
class TagBean : Serializable {

    @b_2(name = "id")
    var id: String? = null
    @b_2(name = "uid")
    var uid: String? = null
    @b_2(name = "tagname")
    var tagName: String? = null
    @b_2(name = "tagcls")
    var tagCls: String? = null
    @b_2(name = "tagpic")
    var tagPic: String? = null
    @b_2(name = "tagdes")
    var tagDes: String? = null
    @b_2(name = "tagid")
    var tagId: String? = null
    @b_2(name = "appurl")
    var appUrl: String? = null
    @b_2(name = "totalviews")
    var totalViews: String? = null
    @b_2(name = "totalreplies")
    var totalReplies: String? = null
}
