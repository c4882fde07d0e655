/*
 * Holds the event list under the JSON key activity_data, plus an isIcon flag that defaults to
 * false.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class EventListBean : Serializable {
    var isIcon = false

    @JSONField(name = "activity_data")
    var activityData: List<EventBean>? = null
}
