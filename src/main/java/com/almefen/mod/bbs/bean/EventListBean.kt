package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

@Keep
class EventListBean : Serializable {
    /**
     * isIcon starts false, and activityData stays null until set.
     */
    var isIcon = false

    @b_2(name = "activity_data")
    var activityData: List<EventBean>? = null
}
