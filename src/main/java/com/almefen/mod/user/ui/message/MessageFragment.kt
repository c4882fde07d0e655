/*
 * Builds the message tab on the base list fragment. initView gives the base class its refresh
 * layout and recycler and wires the comment and at-mention entries, and createHeader adds the
 * system-notice header. getListData rebuilds the list and every unread badge from MessageHelper in
 * one pass. Each entry goes through openMessages, which marks that sender read before navigating.
 * The LiveDataBus observer added in initView is dropped again in onDestroy.
 */
package com.almefen.mod.user.ui.message

import android.view.View
import android.widget.TextView
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseListFragment
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentMessageBinding
import com.almefen.mod.user.databinding.MessageHeaderBinding
import com.almefen.mod.user.ui.message.adapter.ConversationAdapter

/**
 * 消息（主页的消息页签）：评论我的、@我的、系统通知三个入口和会话列表（私信与商城助手、云帆助理），
 * 都从本地消息库读；收到新消息（"msg_unread"）或页面重新可见时刷新。
 */
@MRoute(path = "/user/message")
class MessageFragment : BaseListFragment<ChatBean, ConversationAdapter, FragmentMessageBinding>() {

    /**
     * Set in createHeader; until then it is null, and getListData skips the header through ?.run.
     */
    private var headerBinding: MessageHeaderBinding? = null

    override fun getLayoutResId(): Int = R.layout.fragment_message

    override fun initView() {
        super.initView()
        mBinding?.run {
            mRefreshLayout = messageRefresh
            mRecyclerView = messageRecycler
            msgCommentNotice.click { openMessages(COMMENT_ADMIN_ID) }
            msgAtNotice.click { openMessages(AT_ADMIN_ID) }
        }
        LiveDataBus.with("msg_unread")?.observe(this) {
            // Updates that arrive while the tab is hidden are skipped here; onVisibleChanged
            // reloads everything when the tab shows again.
            if (isFragmentVisible) getListData()
        }
    }

    override fun initAdapter(): ConversationAdapter = ConversationAdapter(requireContext()).apply {
        setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
            override fun onItemClick(view: View, viewType: Int, pos: Int) {
                val item = getItem(pos)
                // System rows open their sender's message list, as the header entries do, instead
                // of a chat screen.
                if (item.type == ChatBean.ChatType.SYSTEM) {
                    openMessages(item.fromUid)
                } else {
                    MessageHelper.readChat(item.fromUid)
                    MNavigatorHelper.navigate(view.context, "/msg/chat", mutableMapOf("ChatBean" to item))
                }
            }
        })
    }

    override fun createHeader(): View? {
        headerBinding = inflateBinding<MessageHeaderBinding>(R.layout.message_header)?.apply {
            msgSystemNotice.click { openMessages(SYSTEM_ADMIN_ID) }
        }
        return headerBinding?.root
    }

    /**
     * The whole list is read locally in one pass, so there is no next page.
     */
    override fun isLoadEnable(): Boolean = false

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) getListData()
    }

    override fun getListData() {
        super.getListData()
        // 私信按人取最新一条，商城助手和云帆助理各取最新一条，按时间倒序
        val conversations = (MessageHelper.findChatByGroup() +
                MessageHelper.findExtraChats().map { ChatBean.create(it) })
            .sortedByDescending { it.dateline }
        // The reads above return at once, so onCompletion can end the refresh right after the list
        // is replaced.
        mAdapter?.replaceAll(conversations)
        onCompletion(true, true, null)

        mBinding?.run {
            showUnread(msgCommentsUnread, MessageHelper.findCommentsUnread().size)
            showUnread(msgAtUnread, MessageHelper.findUnread(AT_ADMIN_ID).size)
        }
        // The first message that findAllSystem returns is shown; with no system message, the
        // placeholder text appears.
        headerBinding?.run {
            // 与系统通知列表的行同一取法：content，其次 subject，再次 title
            msgSystemContent.text = MessageHelper.findAllSystem().firstOrNull()
                ?.run { content?.takeIf { it.isNotEmpty() } ?: subject.takeIf { !it.isNullOrEmpty() } ?: title } ?: "暂无通知"
            showUnread(msgSystemUnread, MessageHelper.findSystemUnread().size)
        }
    }

    private fun showUnread(view: TextView, count: Int) {
        view.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        // Example: 5 shows "5", and 99 or more shows "99+". A zero count hides the badge as
        // INVISIBLE, so it keeps its space.
        view.text = if (count < 99) count.toString() else "99+"
    }

    /** 打开某个发送人（-1 为系统通知）的消息列表，并记为已读 */
    private fun openMessages(adminId: Int) {
        if (adminId == SYSTEM_ADMIN_ID) MessageHelper.readSystemMsg() else MessageHelper.readMessage(adminId)
        // Without an attached context, the sender is still marked read but nothing opens.
        context?.let {
            MNavigatorHelper.navigate(it, "/msg/list", mutableMapOf("message_admin_uid" to adminId))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus.remove(this, "msg_unread")
    }

    companion object {
        /**
         * Sender ids for the comment and at-mention entries; AT_ADMIN_ID also keys the at-mention
         * unread count.
         */
        const val COMMENT_ADMIN_ID = 288746
        const val AT_ADMIN_ID = 407371
        const val SYSTEM_ADMIN_ID = -1
    }
}
