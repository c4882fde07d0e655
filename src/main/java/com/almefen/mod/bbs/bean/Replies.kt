package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

@Keep
class Replies : Serializable {
    /**
     * Both counts default to 0. The field names differ from the b_2 names effectiveNums and
     * allNums.
     */
    @b_2(name = "effectiveNums")
    var effectiveNum = 0

    @b_2(name = "allNums")
    var allNum = 0
}
