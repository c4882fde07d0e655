package com.almefen.mod.user.ui.message

import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.utils.MessageHelper

/**
 * 消息发送结果：成功记为已发送，失败记为发送失败（显示重发按钮），存库并刷新 index 行。
 */
internal class SendCompletion(
    private val chatBean: ChatBean,
    private val activity: ChatActivity,
    private val index: Int
) : (Boolean) -> Unit {
    override fun invoke(succeed: Boolean) {
        chatBean.state = if (succeed) ChatBean.ChatState.SENT else ChatBean.ChatState.SEND_FAILED
        // A freshly inserted bean does not know its row id; the activity kept it in sendingId.
        if (chatBean.id == null) chatBean.id = activity.sendingId
        MessageHelper.updateChat(chatBean)
        activity.mAdapter?.run {
            if (index in data.indices) setData(index, chatBean)
        }
    }
}
