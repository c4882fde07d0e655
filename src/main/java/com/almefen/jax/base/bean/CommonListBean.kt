/*
 * Generic page of results, with a red-dot count and a paging token read from the "pagedata" key.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class CommonListBean<T> : Serializable {
    var list: List<T>? = null
    var redDot: Int = 0

    @JSONField(name = "pagedata") var pageData: String? = null
}
