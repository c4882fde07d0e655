/*
 * Same shape as CommonListBean, but with the list fixed to PostBean items.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class ListBean : Serializable {
    var list: List<PostBean>? = null
    var redDot: Int = 0

    @JSONField(name = "pagedata") var pageData: String? = null
}
