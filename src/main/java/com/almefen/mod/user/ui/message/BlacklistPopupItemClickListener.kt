/*
 * Handles taps in the chat screen's "more" popup. Position 0 blocks or unblocks the peer
 * identified by activity.chatBean?.fromUid, and position 1 opens the privacy settings route.
 * inBlacklist is fixed when the popup is built, so it reflects the block state at that moment. Any
 * other position does nothing.
 */
package com.almefen.mod.user.ui.message

import android.view.View
import android.widget.AdapterView
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper

class BlacklistPopupItemClickListener(private val inBlacklist: Boolean, private val activity: ChatActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == 0) {
            //屏蔽此人
            if (inBlacklist) {
                //已在黑名单，解除
                showToast("已解除屏蔽")
                // Unblocking happens at once with no confirmation, and the toast is shown before
                // the removal call.
                MessageHelper.removeFromBlacklist(activity.chatBean?.fromUid)
            } else {
                // Blocking only happens inside the okAction block, so the peer is added to the
                // blacklist only if the dialog runs that action.
                ZDialogHelper.showDialog("你将收不到${activity.chatBean?.fromUsername}给你发送的任何消息。",
                        "要屏蔽${activity.chatBean?.fromUsername}吗？",
                        okAction = {
                            showToast("已屏蔽此人")
                            //加入黑名单
                            MessageHelper.addToBlacklist(activity.chatBean?.fromUid)
                            true
                        })
            }
        } else if (position == 1) {
            //好友私信权限
            MNavigatorHelper.navigate(activity, "/user/setting_privacy")
        }
    }
}
