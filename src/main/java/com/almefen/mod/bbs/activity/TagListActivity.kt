/*
 * Shows the posts under one tag as a paged list, with a header holding a banner, the tag's icon,
 * name, description and counts, and a toolbar menu to share or collect the tag. beforeCreate loads
 * the view model's cached first page for the decoded title into mBBSListBean and mPageData, so
 * afterCreate can paint the header before any network reply. getListData asks for a page, and on
 * refresh also for banner ads. Pages come back through the tagList LiveData observed in onCreate,
 * which replaces or appends adapter rows, keeps the new paging cursor and redraws the header.
 */
package com.almefen.mod.bbs.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.almefen.jax.base.common.extension.click
import cn.bingoogolapple.bgabanner.BGABanner
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.MobShareBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.doubleClick
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.urlDecode
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.isTagCollected
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.menu.MyMenuItem
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.SCREEN_WIDTH
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.databinding.ActivityTagListBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader

@MRoute(path = "/bbs/tagList")
class TagListActivity : BaseListActivity<PostBean, PostAdapter, ActivityTagListBinding>() {

    /**
     * Filled from the "tagcls" route argument and passed unchanged to both the tag list request
     * and the collect request.
     */
    @MAutoGet(name = "tagcls")
    @JvmField
    var tagCls: String? = null

    /**
     * Holds the channel name from the route in encoded form; read it through getTitleText, which
     * decodes it.
     */
    @MAutoGet(name = "channelName")
    private var titleText: String? = ""

    val bbsViewModel by viewModels<BBSViewModel>()
    /**
     * Latest page, from cache or network. The header, the share card, collecting and posting all
     * read the tag id and name from here, so they get null values until a page arrives.
     */
    @JvmField
    var mBBSListBean: BBSListBean? = null

    var width = 0
    var height = 0

    init {
        // banner item size: screen width minus margins, height at a 16:69 ratio
        width = SCREEN_WIDTH - dp2px(32)
        // For example, a 1080 px screen gives 1080 * 16 / 69 = 250.4, truncated to 250 px; the
        // full screen width is used here, not the reduced width above.
        height = (SCREEN_WIDTH * 16.0 / 69).toInt()
    }

    /**
     * Sets only the banner's adapter and click handling; the items come later from getListData. It
     * must run after mHeaderView is inflated, which createHeader ensures.
     */
    private fun initBanner() {
        //头部
        mHeaderView?.let { header ->
            header.findViewById<BGABanner>(R.id.bbs_list_tag_header_banner)
                ?.let { banner ->
                    banner.setAdapter(BGABanner.Adapter<ImageView, AdvBean> { banner, view, adv, i ->
                        view.layoutParams = ViewGroup.LayoutParams(width, height)
                        // FIT_XY stretches each picture to the fixed box whatever its own aspect
                        // ratio.
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        // The picture is drawn inside this padding, so it is 32dp narrower and
                        // 24dp shorter than the box.
                        view.setPadding(dp2px(16), dp2px(12), dp2px(16), dp2px(12))

                        ZImageLoader.with(applicationContext).load(adv?.pic).into(view)
                    })
                    // Tapping an item opens its appurl; items without one do nothing.
                    banner.setDelegate(BGABanner.Delegate<ImageView, AdvBean> { banner, view, adv, i ->
                        adv?.let {
                            it.appurl?.let { url ->
                                MNavigatorHelper.navigate(banner.context, url)
                            }
                        }
                    })
                }
        }
    }

    private fun initUIData(bbsListBean: BBSListBean?) {
        bbsListBean ?: return
        // runCatching stops any exception thrown while filling the header from crashing the
        // screen; the rest of the block is then skipped and the result is ignored.
        mHeaderView?.runCatching {
            //头部
            findViewById<ImageView>(R.id.tag_header_iv)?.let { iv ->
                ZImageLoader.with(iv.context)
                    .load(bbsListBean.forumico)
                    .centerCrop()
                    .into(iv)
                // The load is still issued, but the icon is hidden when forumico is null or empty.
                if (bbsListBean.forumico.isNullOrEmpty()) {
                    iv.gone()
                } else {
                    iv.visible()
                }
            }
            findViewById<TextView>(R.id.tag_header_title)?.let { it.text = bbsListBean.forumname }
            findViewById<TextView>(R.id.tag_header_des)?.let {
                it.text = bbsListBean.forumdes
                if (bbsListBean.forumdes.isNullOrEmpty()) {
                    it.gone()
                } else {
                    it.visible()
                }
            }
            findViewById<TextView>(R.id.tag_header_data)?.let {
                // The counts are strings parsed with toInt, which throws on non-numeric text;
                // runCatching absorbs that, and the previous text stays.
                it.text = StringBuilder()
                    .append(bbsListBean.totalviews?.toInt().formatUnit4CN())
                    .append("参与    ")
                    .append(bbsListBean.totalreplies?.toInt().formatUnit4CN())
                    .append("讨论")
                    .toString()
            }
        }
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // The cache is keyed by the decoded title. A null result leaves both fields null, so the
        // first request sends no cursor.
        bbsViewModel.getTagFirstCache(getTitleText()).let {
            mBBSListBean = it
            mPageData = it?.pagedata
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        // Loading starts before the toolbar is wired; its result arrives later through the tagList
        // observer.
        getListData()

        mBinding?.runCatching {
            tagToolbar.customToolbar.run {
                setNavigationOnClickListener { finish() }
                inflateMenu(R.menu.toolbar_more)
                tagToolbar.customToolbarTitle.text = getTitleText()
                // A double tap on the toolbar jumps the list back to its top, but only when the
                // layout manager is a LinearLayoutManager.
                doubleClick {
                    (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                }
                setOnMenuItemClickListener { item ->
                    val isCollected = isTagCollected(mBBSListBean?.tagid)
                    ZDialogHelper.showListPopup(
                            anchor = popupAnchor,
                            menus = mutableListOf(
                                    MyMenuItem(R.mipmap.ic_top_share, "分享"),
                                    MyMenuItem(
                                            R.mipmap.ic_top_collection,
                                            if (isCollected) "取消收藏" else "收藏"
                                    )
                            )
                    ) { parent, view, position, id ->
                        when (position) {
                            0 -> {
                                // Built from the current mBBSListBean, so the title, image and
                                // link use whatever page was loaded last.
                                shareImpl.showOnlyShare(MobShareBean().apply {
                                    imgUrl = mBBSListBean?.forumico
                                    title = StringBuilder().run {
                                        append(getString(R.string.app_name))
                                        append("话题\"")
                                        append(mBBSListBean?.forumname)
                                        append("\"有")
                                        append(mBBSListBean?.totalreplies?.toIntOrNull()?.formatUnit4CN())
                                        append("讨论|")
                                        append(mBBSListBean?.totalviews?.toIntOrNull()?.formatUnit4CN())
                                        append("围观")
                                        toString()
                                    }
                                    desc = mBBSListBean?.forumdes
                                    // Adding the values with appendQueryParameter encodes the tag
                                    // name, so spaces or symbols don't break the link.
                                    link = Uri.parse("https://share.city-news.example/portal/index.php?m=Tags&a=taglistnew").buildUpon()
                                        .appendQueryParameter("tagname", mBBSListBean?.forumname)
                                        .appendQueryParameter("type", "35")
                                        .appendQueryParameter("channelName", mBBSListBean?.forumname)
                                        .build().toString()
                                })
                            }
                            1 -> {
                                // The flag read when the menu opened is passed on, so the request
                                // matches the label the user picked.
                                bbsViewModel.collectionTag(
                                        tagId = mBBSListBean?.tagid,
                                        tagName = mBBSListBean?.forumname,
                                        tagCls = tagCls,
                                        isCollected = isCollected
                                )
                            }
                        }
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                tagPartakeBtn.click {
                    // Logged-in users open the post editor with the tag id and name filled in;
                    // everyone else is sent to the login page.
                    if (isLogin()) {
                        MNavigatorHelper.toPost(
                                this@TagListActivity,
                                mutableMapOf("tagId" to mBBSListBean?.tagid, "tagName" to mBBSListBean?.forumname)
                        )
                    } else {
                        this@runCatching.toLoginPage(this@TagListActivity)
                    }

                }
            }
        }

        // Paints the header at once from the cached page; it does nothing when there was no cache.
        initUIData(mBBSListBean)
    }

    override fun createHeader(): View? {
        // The header is inflated with no parent. initBanner must come after this, because it looks
        // up the banner inside mHeaderView.
        mHeaderView = layoutInflater.inflate(R.layout.tag_list_header, null)
        initBanner()
        return mHeaderView
    }

    override fun getListData() {
        super.getListData()
        // A refresh sends a null cursor to get the first page; a load-more sends the cursor from
        // the last page received.
        bbsViewModel.getTagList(getTitleText().orEmpty(), if (isRefresh) null else mPageData, tagCls) {
            onCompletion(it)
        }
        if (isRefresh) {
            // Banner ads are fetched only on refresh, for the same decoded title.
            bbsViewModel.getAdvByPosition(14, null, null, getTitleText()) {
                onSuccess { mBannerData ->
                    mHeaderView?.run {
                        findViewById<BGABanner>(R.id.bbs_list_tag_header_banner)?.let {
                            if (mBannerData.data?.isNotEmpty() == true) {
                                it.visible()
                                // Auto-play is on only with more than one item; a single ad stays
                                // still, and an empty or null list hides the banner.
                                it.setAutoPlayAble(mBannerData.data!!.size > 1)
                                // An empty tip list is passed, so no captions are shown.
                                it.setData(mBannerData.data!!.toMutableList(), arrayListOf<String>())
                            } else {
                                it.gone()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hands the refresh layout and recycler view to the base list class, which drives refresh
        // and paging through them.
        mBinding = binding<ActivityTagListBinding>(R.layout.activity_tag_list)?.apply {
            mRefreshLayout = tagRefresh
            mRecyclerView = tagRecycler
        }

        bbsViewModel.tagList.observe(this) {
            it?.let { bean ->
                if (isRefresh || mPageData.isNullOrEmpty()) {
                    bbsViewModel.saveTagFirst(bean)
                }
                mBBSListBean = bean
                mPageData = mBBSListBean?.pagedata
                if (isRefresh) {
                    mAdapter?.replaceAll(mBBSListBean?.tlist)
                } else {
                    mAdapter?.addAll(mBBSListBean?.tlist)
                }

                // A page with fewer than 2 posts ends paging. For example, a page of 1 post, or an
                // empty or null tlist counted as 0, stops further loads.
                if ((mBBSListBean?.tlist?.size ?: 0) < 2) {
                    mAdapter?.setNoMoreData(true)
                }
                initUIData(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this screen's observers from the shared LiveData.
        bbsViewModel.tagList.removeObservers(this)
    }

    override fun createAdapter(): PostAdapter {
        // The adapter starts with whatever posts mBBSListBean holds when this runs, which may be
        // null.
        return PostAdapter(this, mBBSListBean?.tlist).apply {
            moreAction = object : PostAdapter.OnMoreAction {
                override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                    shareImpl.showShareDialog(item)
                    // A delete chosen in the share dialog removes the post by its tid and pid.
                    shareImpl.onDelete {
                        actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                    }
                }
            }
            actionsImpl = ActionsImpl(this@TagListActivity).apply {
                onReplyCallback { isSuccess, posBean, any ->
                    if (isSuccess && posBean != null) {
                        // The row is looked up again, because the list may have changed since the
                        // reply began. The comment is added only if the post is still listed and
                        // the reply is a PlistBean, but analytics are sent for every successful
                        // reply.
                        val position = getItemPosition(posBean)
                        ZLog.d("onReplyCallback::position=$position")
                        if (position >= 0 && any is PostBean.PlistBean) {
                            posBean.popular_comment.add(PostBean.PopularCommentBean(any))
                            setData(position, posBean)
                        }
                        HyDataAnalysis.dataAnalysis(
                                posBean.plist?.tid,
                                "39",
                                channelId = posBean.fid,
                                location = "bbs_huitie"
                        )
                    }
                }
            }
        }
    }

    /**
     * Decodes on each call, so callers always get the readable title; the value is null if the
     * route gave none.
     */
    private fun getTitleText() = titleText?.urlDecode()
}
