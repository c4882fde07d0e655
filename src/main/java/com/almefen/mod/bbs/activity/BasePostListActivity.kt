/*
 * Base screen for a refreshable post list built on BaseListActivity. onCreate binds the layout and
 * hands its refresh layout and recycler to the base class, afterCreate writes mTitle into the
 * toolbar, and the first getListData call waits until the screen is resumed. createAdapter wires
 * each post's more button to a share dialog whose delete option deletes that post, and a reply
 * callback that adds a successful reply to the post's popular comments and redraws its row.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.ActivityBasePostListBinding

abstract class BasePostListActivity: BaseListActivity<PostBean, PostAdapter, ActivityBasePostListBinding>() {

    open var mTitle: String? = ""

    override fun beforeCreate() {
        super.beforeCreate()
        // Started in beforeCreate but held until resumed, so the load runs after onCreate has
        // bound the views.
        lifecycleScope.launchWhenResumed {
            getListData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding: ActivityBasePostListBinding? = binding(R.layout.activity_base_post_list)
        if (viewBinding != null) {
            mRefreshLayout = viewBinding.basePostRefresh
            mRecyclerView = viewBinding.basePostRecycler
        }
        mBinding = viewBinding
    }

    override fun createAdapter(): PostAdapter {

        val adapter = PostAdapter(this)
        adapter.moreAction = object: PostAdapter.OnMoreAction {
            override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                shareImpl.showShareDialog(item)
                shareImpl.onDelete {
                    adapter.actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                }
            }
        }
        val impl = ActionsImpl(this)
        impl.onReplyCallback { v, item, lb ->
            if (v && item != null) {
                val position = adapter.getItemPosition(item)
                ZLog.d("onReplyCallback::position=$position")
                // A row updates only if the post is still listed (position not -1) and the reply
                // is a PlistBean.
                if (position >= 0 && lb is PostBean.PlistBean) {
                    val popularComment = item.popular_comment
                    popularComment.add(PostBean.PopularCommentBean(lb))
                    adapter.setData(position, item)
                }
                // The analytics event is sent for every successful reply, even when the row is not
                // found.
                HyDataAnalysis.dataAnalysis(item.plist?.tid, "39", item.fid,
                    null, null, "bbs_huitie")
            }
        }
        adapter.actionsImpl = impl
        return adapter
    }

    override fun afterCreate() {
        super.afterCreate()
        // Any failure while filling the toolbar is swallowed, so it cannot crash the screen.
        runCatching {
            mBinding?.basePostToolbar?.customToolbarTitle?.text = mTitle
            mBinding?.basePostToolbar?.customToolbar?.setNavigationOnClickListener { finish() }
        }
    }
}
