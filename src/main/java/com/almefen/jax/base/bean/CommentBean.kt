/*
 * Holds one comment or reply as a flat, serializable record. It can be built from either a post
 * list entry or a message. Both factories copy the thread and post ids, author, text and avatar.
 * When the source has no time, the current time in seconds is used.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class CommentBean : Serializable {
    var tid: String? = null
    var pid: String? = null
    var rpid: String? = null
    var author: String? = null
    var authorid: String? = null
    var tousername: String? = null
    var touid: String? = null
    var score: String? = null
    var comment: String? = null
    var avatar: String? = null
    var qandatype: String? = null
    var dateline: String? = null
    var useip: String? = null
    var id: String? = null

    @JSONField(name = "ipplace") var ipDistrict: String? = null

    companion object {
        fun create(plistBean: PostBean.PlistBean?): CommentBean {
            val commentBean = CommentBean()
            commentBean.tid = plistBean?.tid
            commentBean.pid = plistBean?.pid
            commentBean.author = plistBean?.author
            commentBean.authorid = plistBean?.authorid
            commentBean.comment = plistBean?.message
            commentBean.avatar = plistBean?.realavatar
            // The time is kept as a string. If plistBean or its dbdateline is null, the current
            // millis are divided by 1000, so 12345678 ms becomes "12345".
            commentBean.dateline = plistBean?.dbdateline ?: (System.currentTimeMillis() / 1000).toString()
            return commentBean
        }

        fun create(messageBean: MessageBean?): CommentBean {
            val commentBean = CommentBean()
            commentBean.tid = messageBean?.tid
            commentBean.pid = messageBean?.pid
            commentBean.author = messageBean?.username
            commentBean.authorid = messageBean?.userId
            val content = messageBean?.content
            val subject = messageBean?.subject
            // An empty string counts as missing here. Content wins, then subject, then title, and
            // title may still be null.
            commentBean.comment = when {
                !content.isNullOrEmpty() -> messageBean?.content
                !subject.isNullOrEmpty() -> messageBean?.subject
                else -> messageBean?.title
            }
            commentBean.avatar = messageBean?.userAvatar
            // MessageBean.dateline is a non-null Long, so the fallback applies only when
            // messageBean is null. A stored 0 stays "0".
            commentBean.dateline = (messageBean?.dateline ?: (System.currentTimeMillis() / 1000)).toString()
            return commentBean
        }
    }
}
