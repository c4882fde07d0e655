/*
 * Receives messages over the WebSocket connection, stores them locally and vibrates for unread
 * ones. When the connection opens, it looks up the current user's latest stored message and passes
 * its id to the offline-message request. Each returned string goes through the same insertMessage
 * path as a live one. insertMessage reads the payload's class: chat messages pass a blacklist
 * check and go to the chat table, with voice files fetched in the background. System messages may
 * raise a reminder toast before they are inserted.
 */
package com.almefen.mod.user.ui.message

import android.content.Context
import android.os.Vibrator
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.bean.RemoteMessage
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.room.AppDatabase
import com.almefen.jax.base.utils.MFileUtil
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.isToday
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.im.WsReceiver
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class WsMessageReceiver : WsReceiver() {

    /**
     * Recomputed on every read from the current user, so it follows logins and logouts; it is
     * empty when no user is set.
     */
    private var uid: String=""
        get() {
            field = currentUser.value?.uid?.toString() ?: ""
            return field
        }

    /**
     * Uses the single-argument Vibrator.vibrate, with a default length of 500 ms.
     */
    private fun vib(length: Long = 500) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator?
        vibrator?.vibrate(length)
    }
    /**
     * The message is stored first, then parsed again here only to decide on vibrating; a payload
     * that cannot be parsed is neither stored nor vibrated for.
     */
    override fun onMessage(msg: String) {
        ZLog.i("~~~收到新消息~~~\n$msg")
        insertMessage(msg)
        val parseObject = JSONHelper.parseObject(msg, RemoteMessage::class.java)
        if (parseObject != null && !parseObject.isRead) {
            vib()
        }
    }

    override fun onOpen() {
        super.onOpen()
        // uid.toIntOrNull() is null when no user is set or the uid is not numeric; with no stored
        // message, the request passes id 0.
        AppDatabase.messageDao.findLast(uid.toIntOrNull()).run {
            requestForOfflineMessage(this?.id ?: 0L)
        }
    }

    private fun requestForOfflineMessage(lastMessageId: Long) {
        // Runs in the app-wide scope, so the request is not bound to this receiver's lifetime.
        HyThreadUtil.appGlobalScope.launch {
            ZDataSource.userRepository.requestForOfflineMessage(uid, lastMessageId.toString()) {
                onSuccess {
                    // Only a successful response with a non-empty list is used; each element is a
                    // raw message string.
                    if (it.success() && !it.data.isNullOrEmpty()) {
                        it.data?.forEach { msg ->
                            insertMessage(msg)
                        }
                    }
                }
            }
        }
    }

    override fun onClosed(code: Int, reason: String) {
        super.onClosed(code, reason)
    }

    override fun onFailure(t: Throwable) {
        super.onFailure(t)
    }

    companion object {
        /**
         * A companion function, so raw payloads can be stored without a receiver instance; a
         * payload that fails either parse is dropped silently.
         */
        fun insertMessage(msg: String?) {
            val parseObject = JSONHelper.parseObject(msg, RemoteMessage::class.java) ?: return
            // 1: 聊天消息
            if (parseObject.clazz == 1) {
                val bean = JSONHelper.parseObject(msg, ChatBean::class.java) ?: return
                //黑名单过滤
                if (MessageHelper.isInBlacklist(bean.fromUid)) return
                // The returned id is written back so that the later updateChat addresses the same
                // row.
                bean.id = MessageHelper.insertChat(bean)

                // For type 2 the comment field is what downloadVoice fetches; the path is saved on
                // IO after the chat row already exists.
                if (bean.type == 2) {
                    HyThreadUtil.appGlobalScope.launch(Dispatchers.IO) {
                        bean.filePath = MFileUtil.downloadVoice(bean.comment)
                        MessageHelper.updateChat(bean)
                    }
                }
            } else if (parseObject.clazz == 3) {
                // 3: 系统消息
                val bean = JSONHelper.parseObject(msg, MessageBean::class.java) ?: return
                //活动抽奖提醒
                if (bean.senderUid == 419151 && !bean.isRead && bean.dateline.isToday()) {
                    // The reminder needs that sender, an unread message dated today, non-empty
                    // event text and a logged-in user.
                    bean.eventMessage?.run {
                        if (isNotEmpty() && isLogin()) {
                            ZDialogHelper._showAssignmentToast(String.format("完成%s，可参与一次抽奖。", bean.eventMessage))
                        }
                    }
                }
                // Inserted whether or not a toast was shown; payloads of any clazz other than 1 or
                // 3 are not stored.
                AppDatabase.messageDao.insert(bean)
            }
        }

    }
}
