package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * How a topic page is shared: link, title and message.
 */
@Keep
class TagShareInfo : Serializable {
    var url: String? = null
    var title: String? = null
    var message: String? = null
}
