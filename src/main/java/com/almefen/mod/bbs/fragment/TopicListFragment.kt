/*
 * Shows a paged list of posts for one topic and feeds it from the view model. A single observer
 * takes results from two sources: the view model's topic list and the "topic_list_refresh" bus
 * key. It replaces the adapter contents on refresh, appends them otherwise, and stores the page
 * data that the next getListData call sends back. The adapter's hooks open a share dialog with
 * delete, and they add a successful reply to its post.
 */
package com.almefen.mod.bbs.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.viewmodel.BBSViewModel

@MRoute(
    path = "/bbs/topicList"
)
class TopicListFragment : BasicListFragment<PostBean, PostAdapter>() {

    @MAutoGet(name = "TopicBean")
    private var mTopicBean: TopicBean? = null

    private val bbsViewModel:BBSViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveDataBus.withKey<BBSListBean?>("topic_list_refresh")?.observe(this, object : Observer<BBSListBean?> {
            override fun onChanged(t: BBSListBean?) {
                // Sets the refresh flag so the shared observer replaces the list instead of
                // appending to it.
                isRefresh = true
                observer.onChanged(t)
            }

        })
        // The observer is registered before the first load is launched, so that load's result
        // reaches it.
        bbsViewModel.getTopicList().observe(this, observer)
        // The first request waits until the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            getListData()
        }
    }

    override fun getListData() {
        super.getListData()
        // Topic id and name are null when no TopicBean was supplied; mPageData carries the paging
        // position between calls.
        bbsViewModel.getTopicList(mTopicBean?.id,mTopicBean?.name,mPageData){
            onCompletion(it)
        }
    }

    /**
     * Pull-to-refresh is off, so a refresh only comes through the bus key.
     */
    override fun isRefreshEnable(): Boolean {
        return false
    }

    private val observer: Observer<BBSListBean> = object : Observer<BBSListBean> {
        override fun onChanged(t: BBSListBean?) {
            // A null result or null list leaves the adapter unchanged.
            val list = t?.list
            if (list != null) {

                if (this@TopicListFragment.isRefresh) {
                    mAdapter?.replaceAll(list)
                } else {
                    mAdapter?.addAll(list)
                    // Appending an empty page marks the list as having no more data.
                    mAdapter?.setNoMoreData(list.isEmpty())
                }
            }
            // This runs even when the list is null, so a null result also clears the page data.
            mPageData = t?.pagedata
        }
    }

    override fun initAdapter(): PostAdapter? {
        // Gives no adapter when the fragment is not attached.
        if (context == null) return null
        val adapter = PostAdapter(requireContext())
        adapter.currentTopic = mTopicBean
        adapter.moreAction = object : PostAdapter.OnMoreAction {
            override fun onMoreClicked(
                holder: ZBaseViewHolder,
                position: Int,
                item: PostBean
            ) {
                shareImpl?.showShareDialog(item)
                shareImpl?.onDelete { it -> adapter.actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid) }
            }
        }
        val iActionsImpl = ActionsImpl(requireActivity())
        iActionsImpl.onReplyCallback { isSuccess, data, extra ->
            if (isSuccess && data != null) {
                val position = adapter.getItemPosition(data)
                ZLog.d("onReplyCallback::position=$position")
                // A negative position means the post is no longer in the adapter, so it is not
                // updated.
                if (position >= 0) {
                    if (extra is PostBean.PlistBean) {
                        data.popular_comment.add(PostBean.PopularCommentBean(extra))
                        adapter.setData(position, data)
                    }
                }
                // Analytics are sent for every successful reply, even when the post was not found.
                HyDataAnalysis.dataAnalysis(data.plist?.tid, "39", data.fid, null, null, "bbs_huitie")
            }
        }
        adapter.actionsImpl = iActionsImpl
        return adapter
    }
}
