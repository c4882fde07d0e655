/*
 * Maps the hot keyword response: a list of tags, each with a display class, picture, link, type
 * flag and view count.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class HotTopic : Serializable {
    @JSONField(name = "hotKeywords") var hotKeywords: List<HotKeywordsBean>? = null

    @Keep
    class HotKeywordsBean : Serializable {
        @JSONField(name = "tagcls") var tagCls: String? = null
        @JSONField(name = "appurl") var appurl: String? = null
        @JSONField(name = "tagpic") var tagPic: String? = null
        @JSONField(name = "tag") var tag: String? = null
        /**
         * Read from "neworhot". It stays 0 when the key is absent.
         */
        @JSONField(name = "neworhot") var tagType: Int = 0
        @JSONField(name = "views") var views: Long = 0
    }
}
