/*
 * Server notification stored in the Room table "message", with JSON keys mapped to readable
 * property names. It inherits the class code and read flag from RemoteMessage. It carries forum,
 * thread and post ids, the acting user, reply and quoted text with their attachments, and counters
 * for views, recommendations and replies. The related post arrives as JSON text in threadInfo and
 * is decoded only when mainPostInfo is called.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.almefen.jax.base.utils.json.JSONHelper
import com.alibaba.fastjson.annotation.JSONField

@Keep
@Entity(tableName = "message")
class MessageBean : RemoteMessage() {
    /**
     * The primary key is the server's messageid rather than a generated value, so row identity
     * follows the server id.
     */
    @JSONField(name = "messageid") @PrimaryKey var id: Long = 0

    @JSONField(name = "fid") var fid: String? = null
    @JSONField(name = "tid") var tid: String? = null
    @JSONField(name = "pid") var pid: String? = null
    @JSONField(name = "action") var action: String? = null
    @JSONField(name = "type") var type: Int = 0
    @JSONField(name = "senderuid") var senderUid: Int = 0
    @JSONField(name = "touid") var toUid: String? = null
    @JSONField(name = "dateline") var dateline: Long = 0
    @JSONField(name = "thread_info") var threadInfo: String? = null
    @JSONField(name = "event_uid") var userId: String? = null
    @JSONField(name = "event_uname") var username: String? = null
    //评论回复  转入回复
    @JSONField(name = "event_message") var eventMessage: String? = null
    @JSONField(name = "event_bemessage") var eventBeMessage: String? = null
    @JSONField(name = "event_attachments") var eventAttachments: List<PostBean.AttachmentsBean>? = null
    @JSONField(name = "event_beattachments") var eventBeAttachments: List<PostBean.AttachmentsBean>? = null
    @JSONField(name = "event_title") var title: String? = null
    @JSONField(name = "event_subject") var subject: String? = null
    /**
     * Read from the "event_subject4.4" key. CommentBean.create prefers this over subject and title
     * when it is non-empty.
     */
    @JSONField(name = "event_subject4.4") var content: String? = null
    @JSONField(name = "thread_first") var isFirst: Boolean = false
    //推荐变化
    @JSONField(name = "event_views") var views: Int = 0
    @JSONField(name = "event_recommend_add") var recommends: Int = 0
    @JSONField(name = "event_replies") var replies: Int = 0
    //个人信息
    @JSONField(name = "authenticate_img") var authenticateImg: String? = null
    @JSONField(name = "realavatar") var userAvatar: String? = null
    @JSONField(name = "intent") var intent: String? = null
    /**
     * Nullable, but defaults to 0 when the key is absent.
     */
    @JSONField(name = "page") var page: Int? = 0

    /**
     * Kept private and reached only through setVideo and isVideo.
     */
    @JSONField(name = "isvideo") private var isVideo: Boolean = false
    @JSONField(name = "video") var video: String? = null
    @JSONField(name = "appurl") var appUrl: String? = null

    fun setVideo(video: Boolean) {
        this.isVideo = video
    }

    fun isVideo(): Boolean = isVideo

    /**
     * Decodes threadInfo on each call, so the result is a new PostBean, not a cached one.
     */
    fun mainPostInfo(): PostBean? {
        return JSONHelper.parseObject(threadInfo, PostBean::class.java)
    }
}
