/*
 * Holds one page of TagBean entries along with its pagedata string.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TagListBean : Serializable {
    var pagedata: String? = null
    var list: List<TagBean>? = null
}
