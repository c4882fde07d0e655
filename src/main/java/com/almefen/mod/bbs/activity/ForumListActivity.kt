/*
 * Shows one forum's posts as a refreshable, paged list under a header with the forum's name,
 * description, icon and a separate top-post list. beforeCreate checks the forum id and observes
 * the view model's forum list. Each emission fills the header, replaces or appends posts and
 * stores the paging cursor. getListData then requests the next page with that cursor. onCreate
 * must set the refresh and recycler views the base list class uses, and createAdapter wires share,
 * delete and reply handling for posts.
 */
package com.almefen.mod.bbs.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.module.LoadMoreModule
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.jax.base.utils.sp2px
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.ActivityForumListBinding
import com.almefen.mod.bbs.databinding.ForumHeaderBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader

/**
 * 版块列表
 */
@MRoute(path = "/bbs/forum")
class ForumListActivity : BaseListActivity<PostBean, PostAdapter, ActivityForumListBinding>() {
    /**
     * Stays -1 unless a channelId value is supplied; beforeCreate treats -1 as missing and closes
     * the screen.
     */
    @MAutoGet(name = "channelId")
    private var mFid: Int = -1

    @MAutoGet(name = "channelName")
    private var mTitle: String = ""

    private val bbsViewModel: BBSViewModel by viewModels()
    /**
     * Tapping a top post opens its appurl, or "/bbs/detail" when appurl is null, passing the post
     * under the key "PostBean".
     */
    private val forumTopAdapter: ForumTopAdapter by lazy {
        ForumTopAdapter(this).apply {
            setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    val item = getItem(position)
                    mContext.let { ctx ->
                        MNavigatorHelper.navigate(
                            ctx,
                            item.appurl ?: "/bbs/detail",
                            mutableMapOf("PostBean" to item)
                        )
                    }
                }
            })
        }
    }
    /**
     * Inflated once on first use, so createHeader and the observer share one binding and the top
     * list adapter is attached once; if inflation gives null, all header updates are skipped.
     */
    private val headerBinding: ForumHeaderBinding? by lazy {
        inflateBinding<ForumHeaderBinding>(R.layout.forum_header)?.apply {
            forumHeaderTopList.adapter = forumTopAdapter
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.apply {
            // A failure while setting up the toolbar is swallowed rather than crashing the screen.
            runCatching {
                forumToolbar.customToolbarTitle.text = mTitle
                forumToolbar.customToolbar.setNavigationOnClickListener { finish() }
            }
        }
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // Returning before the observer is registered means no request is ever made without a
        // valid forum id.
        if (mFid == -1) {
            showToast("未找到指定版块")
            finish()
            return
        }
        // Null emissions are ignored; otherwise the header, posts, top list and paging cursor are
        // updated in that order.
        bbsViewModel.getForumList().observe(this, {
            it ?: return@observe
            headerBinding?.apply {
                runCatching {
                    forumName.text = it.forumname
                    forumDescription.text = it.forumdes
                    ZImageLoader.with(this@ForumListActivity).load(it.forumico).into(forumIcon)
                }
            }
            it.tlist?.apply {
                runCatching {
                    // When isRefresh is set the page replaces the list; otherwise it is appended
                    // after the existing posts.
                    if (isRefresh)
                        mAdapter?.replaceAll(this)
                    else
                        mAdapter?.addAll(this)
                    // An empty page marks the end so load-more stops; a null tlist skips this
                    // block and leaves the flag unchanged.
                    if (isEmpty())
                        mAdapter?.setNoMoreData(true)
                }
            }
            // Hides the top list when it is null or empty so the header reserves no space for it.
            if (it.tlisttop.isNullOrEmpty())
                headerBinding?.forumHeaderTopList?.gone()
            else {
                forumTopAdapter.replaceAll(it.tlisttop)
                headerBinding?.forumHeaderTopList?.visible()
            }
            // Stored even when null, and sent back by getListData on the next page request.
            mPageData = it.pagedata
        })
        // The first request runs once the activity is resumed, with no page cursor and no
        // completion callback.
        lifecycleScope.launchWhenResumed {
            bbsViewModel.requestForumList(mFid)
        }
    }

    override fun getListData() {
        super.getListData()
        // The completion flag goes to onCompletion to end the refresh or load-more state.
        bbsViewModel.requestForumList(mFid, mPageData) { complete ->
            onCompletion(complete)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base list class works through mRefreshLayout and mRecyclerView, so both must be
        // assigned here.
        mBinding = binding<ActivityForumListBinding>(R.layout.activity_forum_list)?.apply {
            mRefreshLayout = forumRefresh
            mRecyclerView = forumRecycler
        }
    }

    override fun createAdapter(): PostAdapter = PostAdapter(this).apply {
        // Keeps the header visible even when the post list is empty.
        headerWithEmptyEnable = true
        moreAction = object : PostAdapter.OnMoreAction {
            override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                shareImpl.showShareDialog(item)
                // Delete passes 0 with the tid and pid of the callback's post; a null plist gives
                // null ids.
                shareImpl.onDelete {
                    actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                }
            }
        }
        actionsImpl = ActionsImpl(this@ForumListActivity).apply {
            onReplyCallback { success, item, pList ->
                if (success && item != null) {
                    // A negative position means the post is no longer in the list, so only the
                    // analytics event below is sent.
                    val childPosition = getItemPosition(item)
                    ZLog.d("onReplyCallback::position=$childPosition")
                    if (childPosition >= 0) {
                        // Only a PlistBean reply is added to popular_comment, and the row is then
                        // rebound in place.
                        if (pList is PostBean.PlistBean) {
                            item.apply {
                                //刷新列表
                                popular_comment.add(PostBean.PopularCommentBean(pList))
                                setData(childPosition, this)
                            }
                        }
                    }
                    val plistBean = item.plist
                    // Sent for every successful reply, whether or not the row was updated.
                    HyDataAnalysis.dataAnalysis(
                        plistBean?.tid,
                        "39", item.fid, null, null,
                        "bbs_huitie"
                    )
                }
            }
        }
    }

    override fun createHeader(): View? {
        return headerBinding?.root
    }

    class ForumTopAdapter(
        context: Context, data: MutableList<PostBean> = mutableListOf()
    ) : ZBaseAdapter<PostBean>(context, R.layout.forum_header_item, data), LoadMoreModule {
        override fun onBind(
            holder: ZBaseViewHolder,
            viewType: Int,
            position: Int,
            item: PostBean
        ) {
            // 按分享、加分、加精状态选择标题前的图标
            val id = when {
                // Checks run from most to least specific: assignShare "1", rate "1", digest "0"
                // falls to the jiafen branch, and any assignShare other than "1" gives the ding
                // icon whatever rate and digest are.
                item.assignShare == "1" && item.rate == "1" && item.digest == "1" -> {
                    R.mipmap.forum_list_jing1
                }
                item.assignShare == "1" && item.rate == "1" -> {
                    R.mipmap.forum_list_jiafen
                }
                item.assignShare == "1" -> {
                    R.mipmap.forum_list_double
                }
                else -> {
                    R.mipmap.forum_list_ding
                }
            }
            val drawable = AppCompatResources.getDrawable(mContext, id)
            // setCompoundDrawables draws the icon at its bounds, which are otherwise empty; this
            // makes it a 16sp square shifted down 3px.
            drawable?.setBounds(0, 3, sp2px(16), sp2px(16) + 3)
            // If the title view is missing, binding is skipped.
            holder.getViewOrNull<TextView>(R.id.forum_text_view)?.runCatching {
                this.setCompoundDrawables(drawable, null, null, null)
                this.text = item.plist?.subject
            }
        }
    }
}
