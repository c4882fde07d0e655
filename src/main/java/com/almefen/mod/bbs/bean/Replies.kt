package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Replies : Serializable {
    /**
     * Both counts default to 0. The field names differ from the @JSONField names effectiveNums and
     * allNums.
     */
    @JSONField(name = "effectiveNums")
    var effectiveNum = 0

    @JSONField(name = "allNums")
    var allNum = 0
}
