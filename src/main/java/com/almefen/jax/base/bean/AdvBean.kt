/*
 * Holds one advertising or content item as a Serializable, @Keep-protected object; string fields
 * start as null and Int fields as 0, and no field carries a @JSONField name override.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AdvBean : Serializable {
    var iscolumn: Int = 0
    var type: String? = null
    var classId: String? = null

    // 栏目id
    var channelId: String? = null
    var channelName: String? = null
    var source: String? = null
    var appurl: String? = null
    var redirecturl: String? = null
    var typeicon: String? = null
    var title: String? = null
    /**
     * 路由地址跳转
     */
    var url: String? = null
    var aid: String? = null
    var description: String? = null
    var isad: Int = 0
    var pic: String? = null  //广告是pic
    var pics: String? = null
    var click: String? = null
    var shareMoney: String? = null
    /**
     * Has no declared type; Kotlin infers Boolean from the false initializer, so it cannot hold
     * null.
     */
    var paramStatus = false
    var author: String? = null
    var datetime: String? = null
    var articleId: String? = null  //文章
    var weight: String? = null
    var content: String? = null
    var assignShare: Int = 0
    var columnName: String? = null
    var score: Int = 0
    var countdown: Int = 0

}
