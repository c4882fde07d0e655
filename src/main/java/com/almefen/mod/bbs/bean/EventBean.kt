/*
 * Describes one event as parsed fields plus read-only display strings derived from them. The
 * status getter and the derived view, dateText and partakeText turn missing data into fixed
 * fallbacks rather than null.
 */
package com.almefen.mod.bbs.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.almefen.jax.base.utils.dateFormat
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class EventBean : Serializable {
    var id: String? = null
    var title: String? = null
    /**
     * Null and "" both read back as "", so this getter never returns null.
     */
    var status: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var views: String? = null
    /**
     * Example: views "12" gives "12人感兴趣", while null or "" gives just "0" with no suffix.
     */
    val view: String
        get() = if (TextUtils.isEmpty(views)) "0" else "${views}人感兴趣"

    @JSONField(name = "start_time")
    var startTime: String? = null

    @JSONField(name = "end_time")
    var endTime: String? = null
    /**
     * Each end is parsed as a Long and passed to dateFormat with the pattern "MM.dd". A missing or
     * non-numeric value becomes "", so when both ends are missing the result is "-".
     */
    val dateText: String
        get() {
            val startTimeText = startTime?.toLongOrNull()?.let { dateFormat(it, "MM.dd") } ?: ""
            val endTimeText = endTime?.toLongOrNull()?.let { dateFormat(it, "MM.dd") } ?: ""
            return "$startTimeText-$endTimeText"
        }

    @JSONField(name = "participation_info")
    var participationInfo: String? = null

    @JSONField(name = "prize_info")
    var prizeInfo: String? = null

    @JSONField(name = "prize_image")
    var prizeImage: String? = null

    @JSONField(name = "winning_info")
    var winningInfo: String? = null
    var image: String? = null
    var partake: String? = null
    /**
     * Example: partake "5" gives "5人参与", while null or "" gives "".
     */
    val partakeText: String
        get() = if (TextUtils.isEmpty(partake)) "" else "${partake}人参与"
    var appurl: String? = null
    var dateline: String? = null

    @JSONField(name = "partake_member")
    var partakeMember: List<PartakeMemberBean>? = null

    @Keep
    class PartakeMemberBean : Serializable {
        @JSONField(name = "realavatar")
        var realAvatar: String? = null
        var uid: String? = null
    }
}
