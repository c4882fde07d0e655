/*
 * Gives this module short names for the chat message type constants.
 */
package com.almefen.mod.user.ui.message

import com.almefen.jax.base.bean.ChatBean

/** 聊天消息类型，同 ChatBean.ChatType */
object MsgType {
    const val TEXT = ChatBean.ChatType.TEXT
    const val VOICE = ChatBean.ChatType.VOICE
    const val IMAGE = ChatBean.ChatType.IMAGE
}
