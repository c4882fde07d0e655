/*
 * Base for server messages. JSON "class" maps to clazz because class is a keyword. It also holds a
 * read flag.
 */
package com.almefen.jax.base.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

open class RemoteMessage : Serializable {
    @JSONField(name = "class") var clazz: Int = 0
    @JSONField(name = "isread") var isRead: Boolean = false
}
