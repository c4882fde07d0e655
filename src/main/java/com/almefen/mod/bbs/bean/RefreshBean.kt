package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import t8.b_2

/**
 * A bare RefreshBean() holds b_2.None and a dataSize of 0.
 */
@Keep
class RefreshBean(
    var state: b_2 = b_2.None,
    var dataSize: Int = 0
) : Serializable
