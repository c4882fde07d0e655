/*
 * Holds one tag as nullable Strings. Each @JSONField maps a lowercase JSON key to a camel-case
 * property, for example tagname to tagName, so renaming a property keeps the key.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TagBean : Serializable {

    @JSONField(name = "id")
    var id: String? = null
    @JSONField(name = "uid")
    var uid: String? = null
    @JSONField(name = "tagname")
    var tagName: String? = null
    @JSONField(name = "tagcls")
    var tagCls: String? = null
    @JSONField(name = "tagpic")
    var tagPic: String? = null
    @JSONField(name = "tagdes")
    var tagDes: String? = null
    @JSONField(name = "tagid")
    var tagId: String? = null
    @JSONField(name = "appurl")
    var appUrl: String? = null
    /**
     * Both totals are Strings, so any numeric use needs a conversion.
     */
    @JSONField(name = "totalviews")
    var totalViews: String? = null
    @JSONField(name = "totalreplies")
    var totalReplies: String? = null
}
