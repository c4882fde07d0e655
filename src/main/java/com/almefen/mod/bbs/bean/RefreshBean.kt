package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * A bare RefreshBean() holds RefreshState.None and a dataSize of 0.
 */
@Keep
class RefreshBean(
    var state: RefreshState = RefreshState.None,
    var dataSize: Int = 0
) : Serializable
