/*
 * Handles a long press on a chat row's child view. It builds a popup menu of actions for that
 * message and carries out the chosen one on the listener's own ChatAdapter or the activity's
 * clipboard.
 */
package com.almefen.mod.user.ui.message

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.ui.menu.MyMenuItem
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.ui.message.adapter.ChatAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener

/**
 * 长按聊天内容：文字可复制，任何消息可删除（删库并移出列表）。
 */
internal class ChatItemChildLongClickListener(
    private val adapter: ChatAdapter,
    private val activity: ChatActivity
) : OnItemChildLongClickListener {
    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Looks up the row in the adapter given to the constructor, not in the callback's adapter
        // argument. A position outside the list returns false, so the press is not consumed.
        val bean = this.adapter.data.getOrNull(position) ?: return false
        val menus = mutableListOf<MyMenuItem>()
        if (bean.type == ChatBean.ChatType.TEXT) menus.add(MyMenuItem(0, "复制"))
        menus.add(MyMenuItem(0, "删除"))
        // The choice is matched by menu title, so the titles added above and the when branches
        // must stay identical. Every title other than the copy entry deletes.
        ZDialogHelper.showListPopup(view, menus, onItemClickListener = { _, _, which, _ ->
            when (menus[which].title) {
                "复制" -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("chat", bean.comment))
                    ZDialogHelper.showToast("已复制")
                }
                else -> {
                    // The message is removed from the database first, then the same bean is taken
                    // out of the list.
                    MessageHelper.deleteChat(bean)
                    this.adapter.remove(bean)
                }
            }
        })
        return true
    }
}
