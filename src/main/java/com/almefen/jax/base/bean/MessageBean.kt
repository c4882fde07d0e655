package com.almefen.jax.base.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.almefen.jax.base.utils.json.JSONHelper
import x1.SerializedName

@Keep
@Entity(tableName = "message")
class MessageBean : RemoteMessage() {
    @SerializedName(name = "messageid") @PrimaryKey var id: Long = 0

    @SerializedName(name = "fid") var fid: String? = null
    @SerializedName(name = "tid") var tid: String? = null
    @SerializedName(name = "pid") var pid: String? = null
    @SerializedName(name = "action") var action: String? = null
    @SerializedName(name = "type") var type: Int = 0
    @SerializedName(name = "senderuid") var senderUid: Int = 0
    @SerializedName(name = "touid") var toUid: String? = null
    @SerializedName(name = "dateline") var dateline: Long = 0
    @SerializedName(name = "thread_info") var threadInfo: String? = null
    @SerializedName(name = "event_uid") var userId: String? = null
    @SerializedName(name = "event_uname") var username: String? = null
    //评论回复  转入回复
    @SerializedName(name = "event_message") var eventMessage: String? = null
    @SerializedName(name = "event_bemessage") var eventBeMessage: String? = null
    @SerializedName(name = "event_attachments") var eventAttachments: List<PostBean.AttachmentsBean>? = null
    @SerializedName(name = "event_beattachments") var eventBeAttachments: List<PostBean.AttachmentsBean>? = null
    @SerializedName(name = "event_title") var title: String? = null
    @SerializedName(name = "event_subject") var subject: String? = null
    /**
     * Read from the key event_subject4.4; CommentBean.create prefers it over subject and title.
     */
    @SerializedName(name = "event_subject4.4") var content: String? = null
    @SerializedName(name = "thread_first") var isFirst: Boolean = false
    //推荐变化
    @SerializedName(name = "event_views") var views: Int = 0
    @SerializedName(name = "event_recommend_add") var recommends: Int = 0
    @SerializedName(name = "event_replies") var replies: Int = 0
    //个人信息
    @SerializedName(name = "authenticate_img") var authenticateImg: String? = null
    @SerializedName(name = "realavatar") var userAvatar: String? = null
    @SerializedName(name = "intent") var intent: String? = null
    /**
     * Nullable, yet defaults to 0.
     */
    @SerializedName(name = "page") var page: Int? = 0

    /**
     * Reached only through setVideo(Boolean) and isVideo(); setVideo(Boolean) is an overload
     * beside the String setter of video.
     */
    @SerializedName(name = "isvideo") private var isVideo: Boolean = false
    @SerializedName(name = "video") var video: String? = null
    @SerializedName(name = "appurl") var appUrl: String? = null

    fun setVideo(video: Boolean) {
        this.isVideo = video
    }

    fun isVideo(): Boolean = isVideo

    /**
     * Parses threadInfo afresh on every call; nothing is cached.
     */
    fun mainPostInfo(): PostBean? {
        return JSONHelper.parseObject(threadInfo, PostBean::class.java)
    }
}
