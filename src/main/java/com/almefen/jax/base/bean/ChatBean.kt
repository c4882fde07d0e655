/*
 * Models one chat message that Room stores in the chat table and fastjson maps from server JSON,
 * with type and delivery-state codes declared as source-only IntDef constants. A message either
 * arrives from JSON or is built by create from a MessageBean as a system message. conversationText
 * then chooses, by type, the preview text shown for the conversation.
 */
package com.almefen.jax.base.bean

import androidx.annotation.IntDef
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.almefen.jax.base.common.extension.fromHtml
import com.almefen.jax.base.common.extension.replaceHyEmoji
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import com.alibaba.fastjson.annotation.JSONField

/**
 * The unique index on remoteId makes a second row with the same server message id conflict on
 * insert; SQLite does not treat null remoteIds as duplicates of each other.
 */
@Keep
@Entity(
    tableName = "chat",
    indices = [Index(value = arrayOf("remoteId"), unique = true)]
)
class ChatBean : RemoteMessage() {

    @Keep
    @IntDef(
        ChatType.TEXT,
        ChatType.VOICE,
        ChatType.IMAGE,
        ChatType.GIF,
        ChatType.SHARE,
        ChatType.SYSTEM
    )
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE
    )
    // Allowed values for type; SOURCE retention means only lint checks them, and at runtime they
    // are plain Ints.
    annotation class ChatType {
        companion object {
            const val TEXT = 1
            const val VOICE = 2
            const val IMAGE = 3
            const val GIF = 4

            //分享的视频或者文章
            const val SHARE = 5

            //系统消息
            const val SYSTEM = 6
        }
    }

    @Keep
    @IntDef(
        ChatState.RECEIVED,
        ChatState.SENDING,
        ChatState.SEND_FAILED,
        ChatState.SENT,
        ChatState.UNKNOWN
    )
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE
    )
    // Delivery states for state; 0 (RECEIVED) is also the field's default, so an outgoing message
    // must have its state set explicitly.
    annotation class ChatState {
        companion object {
            /** 收消息 */
            const val RECEIVED = 0

            /** 发送中 */
            const val SENDING = 1

            /** 发送失败 */
            const val SEND_FAILED = 2

            /** 发送完成成功 */
            const val SENT = 3

            const val UNKNOWN = 4
        }
    }

    @JSONField(name = "code")
    var code: Int = 0

    @JSONField(name = "touid")
    var toUid = -1

    @JSONField(name = "fromuid")
    var fromUid = -1

    @JSONField(name = "fromuname")
    var fromUsername: String? = ""

    @JSONField(name = "fromuname_color")
    var fromNameColor: String? = ""

    @JSONField(name = "fromavatar")
    var fromAvatar: String? = ""

    @JSONField(name = "authenticate_img")
    var authenticateImg: String? = ""

    @JSONField(name = "dateline")
    var dateline = 0L

    // Local row key; it is null until Room inserts the row and assigns a generated value, and it
    // is separate from remoteId.
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    @JSONField(name = "messageid")
    var remoteId: Long? = null

    // Defaults to TEXT (1) and, unlike state, carries no IntDef annotation, so lint does not check
    // values assigned here.
    @JSONField(name = "type")
    var type = ChatType.TEXT

    /** 消息发送状态 */
    @JSONField(name = "state")
    @ChatState
    var state: Int = 0

    /**
     * 消息内容，各种类型共用
     * TEXT：文本消息内容
     * VOICE：无用字段
     * IMAGE，GIF：远程文件路径
     */
    @JSONField(name = "message")
    var comment: String? = ""

    /**
     * 本地临时存储的URI字符串
     */
    var filePath: String? = ""

    /**
     * 音频消息持续时间，单位秒
     */
    @JSONField(name = "speechtime")
    var speechTime: String? = ""

    /** 消息转换成会话显示的文字 */
    fun conversationText(): CharSequence? {
        // Picks the preview by type: TEXT and SYSTEM show the message body, the other known types
        // show a fixed bracketed label, and any other code, for example 7, shows the
        // unsupported-type label.
        return when (type) {
            // Emoji codes are replaced before HTML parsing, so the parser sees the replaced
            // markup; a null comment yields null.
            ChatBean.ChatType.TEXT -> this.comment?.replaceHyEmoji()?.fromHtml()
            ChatBean.ChatType.VOICE -> "[声音]"
            ChatBean.ChatType.IMAGE -> "[图片]"
            ChatBean.ChatType.GIF -> "[动态表情]"
            ChatBean.ChatType.SHARE -> "[分享]"
            // System text is returned as is, with no emoji or HTML handling.
            ChatBean.ChatType.SYSTEM -> this.comment
            else -> "[不支持的消息类型]"
        }
    }

    companion object {

        /**
         * Copies sender, time, recipient and title from a MessageBean into a new SYSTEM message;
         * state stays 0, and id and remoteId stay null.
         */
        fun create(messageBean: MessageBean): ChatBean {
            val bean = ChatBean()
            bean.fromUsername = messageBean.username
            bean.fromAvatar = messageBean.userAvatar
            bean.fromUid = messageBean.senderUid
            bean.dateline = messageBean.dateline
            // A null toUid falls back to -1, the same value as the field's default.
            bean.toUid = messageBean.toUid?.toInt() ?: -1
            bean.comment = messageBean.title
            bean.authenticateImg = messageBean.authenticateImg
            bean.type = ChatType.SYSTEM
            return bean
        }
    }
}
