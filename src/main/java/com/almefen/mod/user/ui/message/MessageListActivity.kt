/*
 * Shows a paged list of stored messages from the local Room database: either system notices
 * (adminID -1) or the messages of one sender. onCreate binds the layout and hands its refresh
 * layout and recycler to the base list class. afterCreate sets up the title and toolbar, then
 * calls getListData for the first load. getListData puts each loaded list into messageLiveData,
 * and the observer from beforeCreate replaces or appends adapter rows depending on isRefresh.
 * Clearing deletes rows from the database and then triggers a refresh.
 */
package com.almefen.mod.user.ui.message

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.room.AppDatabase
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityMessageListBinding
import com.almefen.mod.user.ui.message.adapter.MsgAdapter

/**
 * Page size passed to messageDao.find and compared against in the observer.
 */
private const val PAGE_SIZE = 20

@MRoute(path = "/msg/list")
class MessageListActivity : BaseListActivity<MessageBean, MsgAdapter, ActivityMessageListBinding>() {
    /**
     * Carries each loaded list from getListData to the observer; it is set through value, so
     * getListData must run on the main thread.
     */
    private val messageLiveData = MutableLiveData<List<MessageBean>>()
    @JvmField
    @MAutoGet(name = "message_admin_uid")
    var adminID = -1

    override fun beforeCreate() {
        super.beforeCreate()
        // Observing with the activity as owner means a value set before the activity is started is
        // delivered once it starts.
        messageLiveData.observe(this) { allMessage ->
            onCompletion(true, false)
            if (isRefresh) {
                mAdapter?.replaceAll(allMessage)
            } else {
                mAdapter?.addAll(allMessage)
            }
            // The second flag is true for a list of fewer than PAGE_SIZE items, while a full page of
            // 20 may have more after it; the system list comes whole, so it is always the last.
            mAdapter?.loadCompletion(true, adminID == -1 || allMessage?.size in 0 until PAGE_SIZE)
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.run {
            // An exception while setting up the title or toolbar is swallowed by runCatching, and
            // getListData below still runs.
            runCatching {
                // Ids not listed here fall back to the system-notice title, so -1 and any unlisted
                // id share it.
                msgTitle.text = when (adminID) {
                    288746 -> "评论我的"
                    666    -> "商城助手"
                    68792  -> "云帆助理"
                    407371 -> "@我的"
                    else   -> "系统通知"
                }
                msgToolbar.setNavigationOnClickListener { finish() }
                // The when yields true only for the clear item and null otherwise, so every other
                // menu item is reported as unhandled.
                msgToolbar.setOnMenuItemClickListener {
                    when {
                        it?.itemId == R.id.clear -> {
                            // With nothing listed, only a toast is shown and no dialog opens.
                            if (mAdapter?.data.isNullOrEmpty()) {
                                showToast("暂时没有消息")
                            } else {
                                ZDialogHelper.showDialog(
                                    getString(R.string.msg_clear_tip), okAction = {
                                    // -1 为系统通知，按列表数据删除
                                    if (adminID == -1) {
                                        AppDatabase.messageDao.delete(mAdapter!!.data)
                                    } else {
                                        // For a sender, deletion is keyed by sender id and the
                                        // current user's uid rather than by the loaded rows.
                                        AppDatabase.messageDao.delete(adminID, currentUser.value?.uid)
                                    }
                                    onRefresh()
                                    true
                                })
                            }
                            true
                        }
                        else                     -> null
                    } != null
                }
            }
        }
        // Initial load; it runs even if the toolbar setup above threw.
        getListData()
    }

    override fun getListData() {
        super.getListData()
        // A refresh restarts at page 0; otherwise the current mPage is used as is.
        if (isRefresh) mPage = 0
        messageLiveData.value = if (adminID == -1) {
            // Both branches return the list directly, so the query runs on whatever thread calls
            // getListData.
            MessageHelper.findAllSystem()
        } else {
            AppDatabase.messageDao.find(currentUser.value?.uid, adminID, mPage, PAGE_SIZE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base list class gets its refresh layout and recycler from this binding.
        mBinding = binding(R.layout.activity_message_list)
        mBinding?.run {
            mRefreshLayout = msgRefresh
            mRecyclerView = msgRecycler
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageLiveData.removeObservers(this)
    }

    override fun createAdapter(): MsgAdapter {
        return MsgAdapter(this).apply {
            this.actionsImpl = ActionsImpl(this@MessageListActivity)
            setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(
                    itemView: View,
                    viewType: Int,
                    position: Int,
                ) {
                    // Only the view types 32 and 4 open a target; clicks on other rows are
                    // ignored.
                    when (viewType) {
                        32,
                        4,
                        -> {
                            val data = getItem(position)
                            // Navigates to the bean's appUrl, or to an empty string when that is
                            // null, and passes the main post and the pid as route params under
                            // PostBean and target_pid.
                            MNavigatorHelper.navigate(
                                mContext,
                                data.appUrl ?: "",
                                params = mutableMapOf(
                                    "PostBean" to data.mainPostInfo(),
                                    "target_pid" to data.pid
                                )
                            )
                        }
                        else   -> {
                        }

                    }
                }
            })
        }
    }

}
