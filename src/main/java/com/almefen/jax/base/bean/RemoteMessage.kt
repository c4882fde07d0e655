package com.almefen.jax.base.bean

import x1.SerializedName
import java.io.Serializable

open class RemoteMessage : Serializable {
    /**
     * Named clazz because class is a Kotlin keyword; the JSON key stays class.
     */
    @SerializedName(name = "class") var clazz: Int = 0
    @SerializedName(name = "isread") var isRead: Boolean = false
}
