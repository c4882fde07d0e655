/*
 * Shows one forum topic as a header with banner and heat count above a paged list of its posts.
 * Route extras fill the topic fields, and beforeCreate checks them and merges them into
 * mTopicBean, which getListData then reads for its id and name. Each successful page response can
 * replace mTopicBean and the share info, redraws the header, and either replaces or appends
 * adapter items before storing the returned paging cursor in mPageData. Reply callbacks patch a
 * post's comments in place, and an app-bar listener fades the toolbar title with the collapse
 * state.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.google.android.material.appbar.AppBarLayout
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TagShareInfo
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.AppBarStateChangeListener
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.ActivityTopicListBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader

@MRoute(path = "/bbs/topicInfo")
class TopicListActivity : BaseListActivity<PostBean, PostAdapter, ActivityTopicListBinding>() {
    /**
     * May be null when the caller passes only an id or name, in which case beforeCreate builds a
     * bean from those.
     */
    @MAutoGet(name = "TopicBean")
    @JvmField
    var mTopicBean: TopicBean? = null

    @MAutoGet(name = "topicName")
    private var mTopicName: String? = null

    @MAutoGet(name = "topicId")
    private var mTopicId: String? = null

    @MAutoGet(name = "channelName")
    private var mTopicTitle: String? = null
    private val bbsViewModel by viewModels<BBSViewModel>()
    /**
     * Null until a successful list response arrives, and handed as is to the share menu.
     */
    private var mShareInfo: TagShareInfo? = null


    /**
     * Safe calls make this a no-op while mBinding is still null, and runCatching swallows any
     * exception from binding or image loading, which leaves the header partly filled rather than
     * crashing.
     */
    private fun setHeaderInfo() {
        mBinding?.topicPostBtn?.apply {
            if (this.visibility == View.GONE) this.visible()
        }
        mBinding?.topicHeader?.apply {
            runCatching {
                setTopicBean(mTopicBean)
                topicBanner.apply {
                    if (mTopicBean?.pic.isNullOrEmpty()) {
                        gone()
                    } else {
                        visible()
                        ZImageLoader.with(this@TopicListActivity).load(mTopicBean?.pic).into(this)
                    }
                }
                // A null or empty heats shows "0 热度", while heats "1200" shows "1200 热度".
                topicHot.text = "${(if (mTopicBean?.heats.isNullOrEmpty()) "0" else mTopicBean?.heats)} 热度"
            }
        }
    }

    override fun getListData() {
        super.getListData()
        // Sends the current mPageData, so a load-more continues from the cursor stored by the
        // previous response.
        bbsViewModel.getTopicList(mTopicBean?.id, mTopicBean?.name, mPageData, false, {
            if (it.success()) {
                val data = it.data
                // Only a non-null topic in the response replaces mTopicBean, so the route-built
                // bean survives when the server omits it.
                data?.topic?.apply { mTopicBean = this }
                mShareInfo = data?.shareInfo
                setHeaderInfo()
                val list = data?.list
                // A refresh never calls setNoMoreData, while a load-more marks the end when its
                // page is null or empty.
                if (isRefresh) {
                    mAdapter?.replaceAll(list)
                } else {
                    mAdapter?.addAll(list)
                    mAdapter?.setNoMoreData(list.isNullOrEmpty())
                }
                // Stored even when null, and sent as is on the next request.
                mPageData = data?.pagedata
            }
        }, {
            // The second callback hands its argument to the base class's onCompletion.
            onCompletion(it)
        }
        )
    }

    /**
     * currentTopic holds the bean present at creation, and a later replacement of mTopicBean in
     * getListData does not update it.
     */
    override fun createAdapter() = PostAdapter(this).apply {
        currentTopic = mTopicBean
        moreAction = object : PostAdapter.OnMoreAction {
            override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                shareImpl.showShareDialog(item)
                // The delete handler is registered again on every more click, and it deletes by
                // the tid and pid of the item it receives.
                shareImpl.onDelete {
                    actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                }
            }
        }
        actionsImpl = ActionsImpl(this@TopicListActivity).apply {
            onReplyCallback { success, parent, data ->
                if (success && parent != null) {
                    // When the parent is not found, the position >= 0 guard skips the in-place
                    // update, but the analytics call below still runs.
                    val position = getItemPosition(parent)
                    ZLog.d("onReplyCallback::position=$position")
                    // 添加一条评论
                    if (position >= 0 && data is PostBean.PlistBean) {
                        // The reply is wrapped and appended to the end of the parent's popular
                        // comments, and setData then redraws that one row.
                        parent.popular_comment.add(PostBean.PopularCommentBean(data))
                        setData(position, parent)
                    }
                    // 数据分析
                    HyDataAnalysis.dataAnalysis(
                        parent.plist?.tid, "39", parent.fid,
                        location = "bbs_huitie"
                    )

                }
            }
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.topicToolbar?.apply {
            customToolbar.apply {
                setNavigationOnClickListener { finish() }
                inflateMenu(R.menu.toolbar_share)
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.menu_share -> {
                            shareImpl.showTopicShare(mTopicBean, mShareInfo)
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
            }
        }
        mBinding?.topicAppbar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            // While a fade runs, incoming state changes are dropped rather than queued, so the
            // title can lag behind the final app-bar state.
            var isAnimating: Boolean = false
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                mBinding?.topicToolbar?.apply {
                    if (isAnimating) {
                        return
                    }
                    when (state) {
                        State.COLLAPSED -> {
                            // The text is set before the fade-in starts, whereas on expand it is
                            // cleared only after the fade-out ends, so it stays visible while
                            // fading.
                            customToolbarTitle.text = mTopicBean?.name
                            QMUIViewHelper.fadeIn(customToolbarTitle, 200, object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    isAnimating = true
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    isAnimating = false
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                            }, true)
                        }
                        State.EXPANDED -> {
                            QMUIViewHelper.fadeOut(customToolbarTitle, 200, object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    isAnimating = true
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    isAnimating = false
                                    customToolbarTitle.text = ""
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                            }, true)
                        }
                        else -> {
                        }
                    }
                }


            }
        })
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // With no bean, id or name there is nothing to query, so the screen closes and return
        // skips the remaining setup.
        if (mTopicBean == null && mTopicId.isNullOrEmpty() && mTopicName.isNullOrEmpty()) {
            showToast("未找到相关话题")
            finish()
            return
        }
        // Missing route id or name is copied from the bean, with runCatching guarding the property
        // reads.
        if (mTopicId.isNullOrEmpty()) mTopicBean?.apply { runCatching { mTopicId = id } }
        if (mTopicName.isNullOrEmpty()) mTopicBean?.apply { runCatching { mTopicName = name } }
        // A bean is built from the route id and name when only those were given, so getListData
        // always has a bean to read.
        if (mTopicBean == null) {
            mTopicBean = TopicBean(mTopicName).apply { id = this@TopicListActivity.mTopicId }
        }
        setHeaderInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_topic_list)
        mBinding?.apply {
            mRefreshLayout = topicRefresh
            mRecyclerView = topicRecycler
        }
        // The coroutine runs once, starting when the activity first reaches resumed, so later
        // resumes do not reload the list.
        lifecycleScope.launchWhenResumed {
            getListData()
        }
    }

    /**
     * 发表话题点击
     */
    fun toPostActivity(view: View) {
        // Only the topic name is passed to the post screen, and a user who is not logged in goes
        // to the login page instead.
        if (isLogin()) {
            MNavigatorHelper.toPost(
                this,
                mutableMapOf("topicName" to this@TopicListActivity.mTopicName)
            )
        } else toLoginPage(this)
    }
}
