/*
 * Shows browsing-history posts, read page by page from DaoHelper, in a list screen. beforeCreate
 * registers an observer on dataList and then starts the first load. getListData reads the page for
 * mPage and posts it to dataList. Once the screen is resumed, the observer replaces or appends
 * adapter items depending on isRefresh. The toolbar's clear item wipes stored history after a
 * confirmation dialog.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.DaoHelper
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.ActivityHistoryBinding
import kotlinx.coroutines.launch

/**
 * 历史浏览纪录
 */
@MRoute(path = "/user/history")
class HistoryActivity : BaseListActivity<PostBean, PostAdapter, ActivityHistoryBinding>() {
    /**
     * Holds the latest loaded page; it is written by getListData through postValue and read only
     * by the observer set up in beforeCreate.
     */
    private val dataList = MutableLiveData<List<PostBean>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the binding's refresh layout and list view to the base class fields.
        mBinding = binding<ActivityHistoryBinding>(R.layout.activity_history)?.apply apply@{
            mRefreshLayout = historyRefresh
            mRecyclerView = historyList
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.run {
            runCatching {
                collectionToolbar.setNavigationOnClickListener { finish() }
                collectionToolbar.setOnMenuItemClickListener { it ->
                    if (it.itemId == R.id.clear) {
                        // With no stored history, only a toast is shown and no dialog opens.
                        if (!DaoHelper.isHasHistory) {
                            this.showToast("浏览记录已全部清空")
                        } else {
                            ZDialogHelper.showDialog("是否清空浏览记录？", okAction = {
                                //删除全部
                                DaoHelper.clearHistory()
                                mAdapter?.clear()
                                return@showDialog true
                            })
                        }
                        // Returns true for the clear item and false for every other menu item.
                        return@setOnMenuItemClickListener true
                    } else {
                        return@setOnMenuItemClickListener false
                    }
                }
            }
        }
    }

    override fun beforeCreate() {
        super.beforeCreate()
        //通知数据更新
        dataList.observe(this) { list ->
            list ?: return@observe
            // The adapter update waits until the screen is resumed, so a page posted while paused
            // is applied on return.
            lifecycleScope.launchWhenResumed {
                if (isRefresh) {
                    mAdapter?.replaceAll(list)
                } else {
                    mAdapter?.addAll(list)
                }
                // An empty page, such as one past the last stored record, marks the adapter as
                // having no more data.
                if (list.isEmpty()) {
                    mAdapter?.setNoMoreData(true)
                }
            }
        }
        // The initial load uses the current mPage once the lifecycle reaches created.
        lifecycleScope.launchWhenCreated {
            getListData()
        }
    }

    /**
     * Pull-to-refresh is turned off for this list.
     */
    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun createAdapter(): PostAdapter {
        val adapter = PostAdapter(this)
        adapter.moreAction = object : PostAdapter.OnMoreAction {
            override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                // The share dialog includes a delete option, and onDelete passes the chosen post's
                // tid and pid to deleteAction.
                shareImpl.showShareDialog(item, isHasDelete = true)
                shareImpl.onDelete {
                    adapter.actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                }
            }

        }
        adapter.actionsImpl = ActionsImpl(this).apply {
            onReplyCallback { reply, item, obj ->
                if (reply && item != null) {
                    // A negative position means the item is no longer in the adapter, so no
                    // comment is added.
                    val position = adapter.getItemPosition(item)
                    ZLog.d("onReplyCallback::position=$position");
                    if (position >= 0 && obj is PostBean.PlistBean) {
                        // Wraps the reply as a popular comment and rebinds the row so it appears.
                        item.popular_comment.add(PostBean.PopularCommentBean(obj))
                        adapter.setData(position, item)
                    }
                    // Reports the reply with the post's tid and fid even when the row was not
                    // found.
                    HyDataAnalysis.dataAnalysis(
                        item.plist?.tid,
                        "39",
                        item.fid,
                        null,
                        null,
                        "bbs_huitie"
                    )
                }

            }
        }
        return adapter
    }


    override fun getListData() {
        super.getListData()
        lifecycleScope.launch {
            val it = DaoHelper.getHistoryByPage(mPage)
            dataList.postValue(it)
            onCompletion(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops observers tied to this screen when it is destroyed.
        dataList.removeObservers(this)
    }
}
