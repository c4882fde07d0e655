/*
 * Fills the post-detail screen from one PostBean and stores it in shared BBSActivity state
 * (allCount, mPostBean, actionsImpl), which the badges, header and comment title then read back.
 * The bean goes to history and the action handler first, then to the WebView as JSON, then into
 * the native toolbar, badges, image grid and scene card. The binding and header blocks are each
 * wrapped in runCatching, so an exception stops only that block and is discarded. A null bean sets
 * allCount to 0 and hides most header parts, but leaves the share and view badges as they were.
 */
package com.almefen.mod.bbs.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.ui.adapter.SpannedGridLayoutManager
import com.almefen.jax.base.ui.adapter.SpannedSpaceItemDecorator
import com.almefen.jax.base.utils.DaoHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.DefaultGridSpanLookup
import com.almefen.mod.bbs.adapter.MultiImageAdapter
import com.dalmevik.fast.imageloader.ZImageLoader
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.CoroutineScope

/**
 * 帖子详情数据加载后的 UI 初始化
 *
 * 执行顺序：
 *   1. 记录评论总数、加入浏览历史、按需显示加载页、设置 actionsImpl 的帖子数据
 *   2. 通过 mWebView 调用 bbs.initData 传入帖子数据
 *   3. initUiData + 分享/点赞/浏览量角标
 *   4. setHeaderData + 图片列表 + 评论总数标题 + 场景卡片
 *   5. 若 isJumpPingLun=="1" 则延迟滚动到评论区
 */
internal class BBSActivityBeforeCreate3Coroutine(
    private val activity: BBSActivity,
    private val postBean: PostBean?
) {

    /**
     * 滚动到列表第 1 项（偏移 54dp），并清除跳转标记
     */
    private fun scrollToJumpPosition(view: RecyclerView, activity: BBSActivity) {
        // The safe cast means any other layout manager gets no scroll, yet the jump flag below is
        // still cleared.
        val lm = view.layoutManager as? LinearLayoutManager
        lm?.scrollToPositionWithOffset(
            1,
            dp2px(54)
        )
        // Clearing the flag keeps a later invoke from scheduling the jump again, because the check
        // at the end compares it to "1".
        activity.isJumpPingLun = null
    }

    suspend fun invoke(scope: CoroutineScope) {
        // A null bean or null replies gives 0; the long-click action later decrements this same
        // counter.
        activity.allCount = postBean?.replies ?: 0
        postBean?.let { bean ->
            DaoHelper.add2History(bean)
            // Loading view 2 is shown only when neither iswx nor isweb is 1: iswx=0 and isweb=0
            // shows it, while isweb=1 skips it.
            val showLoading = (bean.iswx == 1 || bean.isweb == 1).not()
            if (showLoading) {
                activity.showLoadingView(2)
            }
            // The activity's current isAssignment is copied onto the bean before actionsImpl
            // receives it.
            bean.isAssignment = activity.isAssignment
            activity.actionsImpl?.setPostBean(bean)
        }

        // WebView 端初始化帖子数据
        postBean?.let {
            // The bean is serialized with fastjson, parsed back through JSONHelper and sent as the
            // only array argument; the reply callback does nothing.
            activity.mWebView.callHandler(
                "bbs.initData",
                arrayOf<Any?>(JSONHelper.parseObject(JSON.toJSONString(it)))
            ) { _: Any? -> }
        }

        // 原生 UI 初始化
        activity.mBinding?.runCatching {
            activity.mPostBean = postBean
            // The menu is inflated only while empty, so repeated calls neither duplicate the items
            // nor add another listener.
            if (bbsToolbar.menu.size() == 0) {
                bbsToolbar.inflateMenu(R.menu.toolbar_more)
                bbsToolbar.setOnMenuItemClickListener(
                    MoreMenuClickListener(activity)
                )
            }
            // mPostBean was set just above, so initUiData reads the new bean.
            activity.initUiData(activity.mPostBean)

            // 分享数
            activity.mPostBean?.plist?.sharetimes?.toInt()?.let { share ->
                if (share > 0) {
                    // A null plist or sharetimes skips this whole block and leaves the badge in
                    // its previous state.
                    postDetailShare.showTextBadge(share.formatUnit4CN())
                } else {
                    // 隐藏角标
                    postDetailShare.hiddenBadge()
                }
            }

            // 点赞数
            if ((activity.mPostBean?.plist?.recommend_add ?: 0) > 0) {
                // A null recommend_add counts as 0 and hides the badge.
                postDetailFavour.showTextBadge(activity.mPostBean?.plist?.recommend_add?.formatUnit4CN())
            } else {
                postDetailFavour.hiddenBadge()
            }

            // 浏览量
            activity.mPostBean?.views?.let { views ->
                if (views > 0) {
                    // A null views value skips the block, so the badge keeps its previous state.
                    postDetailViews.showTextBadge(views.formatUnit4CN())
                } else {
                    postDetailViews.hiddenBadge()
                }
            }
        }

        // 头部：图片列表、评论总数标题、场景卡片
        activity.bbsHeader?.runCatching {
            // This runs inside the same runCatching, so if it throws, the image grid, title and
            // scene card are skipped.
            activity.setHeaderData()

            // 图片列表
            postDetailMultiImageView.apply {
                // The attachments are copied into a new list, and a null plist or attachments list
                // gives an empty list, which hides the grid.
                val attachments = ArrayList<PostBean.AttachmentsBean>().apply {
                    activity.mPostBean?.plist?.attachments?.let { addAll(it) }
                }
                if (attachments.isNotEmpty()) {
                    visible()
                    // The spacing decoration is added only once, so repeated calls don't stack the
                    // gaps.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(SpannedSpaceItemDecorator(dp2px(4)))
                    }
                    // The grid has 12 columns, and DefaultGridSpanLookup receives the bean, the
                    // image count and 12 to set each span.
                    layoutManager = SpannedGridLayoutManager(
                        DefaultGridSpanLookup(
                            activity.mPostBean, attachments.size, 12
                        ),
                        12,
                        1F
                    )
                    // A new adapter is built on each call from the copied list.
                    adapter = MultiImageAdapter(context, items = attachments)
                } else {
                    gone()
                }
            }

            // 评论总数标题
            detailCommentCountTv.text = "全部评论${
                if ((activity.mPostBean?.replies ?: 0) > 0)
                    "(${activity.mPostBean?.replies})" else ""
            }"

            // 场景卡片
            activity.mPostBean?.plist?.scene_tags.run {
                // run is called on the nullable value, so this can be null and is checked here.
                if (this != null) {
                    postDetailSceneView.root.visible()
                    postDetailSceneView.sceneTitle.text = tagName
                    postDetailSceneView.sceneDesc.text = tagDesc
                    postDetailSceneView.sceneData.text =
                        "${tagReplies?.toInt()?.formatUnit4CN()}讨论|${tagViews?.toInt()?.formatUnit4CN()}围观"
                    ZImageLoader.with(activity).load(tagPic)
                        .imageRadius(dp2px(10))
                        .into(postDetailSceneView.sceneIv)
                    // The click action receives the scene tag object itself.
                    postDetailSceneView.sceneBtn.click(
                        block = SceneTagClickAction(this)
                    )
                } else {
                    postDetailSceneView.root.gone()
                }
            }
        }

        // isJumpPingLun 为 "1" 时延迟滚动到评论区
        if (activity.isJumpPingLun == "1") {
            // The scroll runs 800ms later on the RecyclerView's queue; if the recycler is null,
            // nothing is scheduled and the flag stays "1".
            activity.mBinding?.bbsRecycler?.let { view ->
                view.runCatching {
                    postDelayed({
                        scrollToJumpPosition(view, activity)
                    }, 800L)
                }
            }
        }
    }
}
