package com.almefen.jax.base.bean

import androidx.annotation.Keep
import x1.SerializedName
import java.io.Serializable

@Keep
class HotTopic : Serializable {
    @SerializedName(name = "hotKeywords") var hotKeywords: List<HotKeywordsBean>? = null

    /**
     * Kotlin names differ from the JSON keys, e.g. tagType reads neworhot, so annotations must
     * follow the server keys.
     */
    @Keep
    class HotKeywordsBean : Serializable {
        @SerializedName(name = "tagcls") var tagCls: String? = null
        @SerializedName(name = "appurl") var appurl: String? = null
        @SerializedName(name = "tagpic") var tagPic: String? = null
        @SerializedName(name = "tag") var tag: String? = null
        @SerializedName(name = "neworhot") var tagType: Int = 0
        @SerializedName(name = "views") var views: Long = 0
    }
}
