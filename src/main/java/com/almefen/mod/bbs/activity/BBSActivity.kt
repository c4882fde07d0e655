/*
 * Shows one forum post: the body in a shared WebView inside the list header, the author row, and a
 * paged comment list, with reply, like, share and report actions through ActionsImpl. beforeCreate
 * wires the observers and shows the post that was passed in at once. Once resumed,
 * requestPostDetail fetches the full post, loads its body, requests the ad banners and refreshes
 * the comments. Loading and error states travel through pageState and showLoadingView, and page
 * scripts call back through the JsApi object registered as window.bbs.
 */
package com.almefen.mod.bbs.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.WebViewPreload
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.format123
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CommentAdapter
import com.almefen.mod.bbs.databinding.ActivityBbsBinding
import com.almefen.mod.bbs.databinding.BbsHeaderBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader
import kotlinx.coroutines.launch
import wendu.dsbridge.DWebView

/**
 * 帖子详情（/bbs/detail）。
 *
 * 正文由 WebView 模板显示（JS 桥 bbs.initData / bbs.callback，页面通过 window.bbs 回调本页），
 * 头部 bbs_header：作者、图片、场景卡片、广告位；列表是评论（Forum/getReplyList，分页）；
 * 底部：评论输入、点赞、分享、浏览数角标。数据加载后的界面由 BBSActivityBeforeCreate3Coroutine 完成，
 * 广告由 AdvBannerConsumer / BBSActivityBeforeCreate4Coroutine，页面状态由 BBSActivityBeforeCreate5Observer。
 *
 * 路由参数：PostBean（列表传入的帖子）、tid（链接打开时只有 tid）、pid（定位的评论）、
 * isJumpPingLun（"1" 时打开后滚到评论区）、is_assignment（任务帖）。
 */
@MRoute(path = "/bbs/detail")
class BBSActivity : BaseListActivity<PostBean.PlistBean, CommentAdapter, ActivityBbsBinding>() {

    /**
     * When the route brings no PostBean, the header stays empty until requestPostDetail returns,
     * and tid falls back to mTid.
     */
    @MAutoGet(name = "PostBean")
    var mPostBean: PostBean? = null

    @MAutoGet(name = "tid")
    var mTid: String? = null

    /**
     * Sent with every comment page request.
     */
    @MAutoGet(name = "pid")
    var mPid: String? = null

    @MAutoGet(name = "isJumpPingLun")
    var isJumpPingLun: String? = null

    /**
     * Copied onto the post bean in beforeCreate, before ActionsImpl receives the bean.
     */
    @MAutoGet(name = "is_assignment")
    var isAssignment = false

    /** 评论总数（标题"全部评论(n)"） */
    var allCount = 0

    /** 正在回复或举报的那条评论 */
    var commentListBean: PostBean.PlistBean? = null

    var bbsHeader: BbsHeaderBinding? = null

    /**
     * Taken from WebViewPreload on first use. initWebView detaches it from any earlier parent
     * before adding it to the header, and onDestroy detaches and destroys it.
     */
    val mWebView: DWebView by lazy { WebViewPreload.getDWebView(this) }

    var actionsImpl: ActionsImpl? = null

    val bannerData = MutableLiveData<List<AdvBean>?>()

    /**
     * These flags are read by the pageState observer. requestPostDetail sets hasError on failure,
     * and onPageFinished sets the other two.
     */
    var hasError = false
    var isPageFinished = false
    var isProgressEnd = false

    /** 页面状态变化（加载完成 / 出错），由 BBSActivityBeforeCreate5Observer 处理 */
    private val pageState = MutableLiveData<Boolean>()

    /**
     * The backing list handed to CommentAdapter in createAdapter.
     */
    val mDataList: MutableList<PostBean.PlistBean> = ArrayList()

    private val bbsViewModel: BBSViewModel by viewModels()

    /**
     * Empty when neither the post nor the route supplies a tid; requestPostDetail and getListData
     * both test for that.
     */
    private val tid: String
        get() = mPostBean?.plist?.tid ?: mTid ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base list fields get this layout's refresh view and recycler.
        mBinding = binding<ActivityBbsBinding>(R.layout.activity_bbs)?.apply {
            mRefreshLayout = postDetailRefresh
            mRecyclerView = bbsRecycler
        }
        bbsHeader = inflateBinding(R.layout.bbs_header)
        // Runs after the header is inflated, because the WebView is added into the header's
        // container.
        initWebView()
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // The assignment flag is set on the post before setPostBean, so ActionsImpl receives the
        // bean with it.
        actionsImpl = ActionsImpl(this).apply {
            mPostBean?.isAssignment = isAssignment
            setPostBean(mPostBean)
            onReplyCallback { success, data, bean -> onReply(success, data, bean) }
        }
        // Deleting the post from the share sheet closes the page once the delete action completes.
        shareImpl.onDelete {
            actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid) { finish() }
        }
        bannerData.observe(this) { banners ->
            lifecycleScope.launch { BBSActivityBeforeCreate4Coroutine(banners ?: emptyList(), this@BBSActivity).invoke(this) }
        }
        pageState.observe(this, BBSActivityBeforeCreate5Observer(this))
        // A response without plist is ignored. A refresh replaces the list and any other load
        // appends, and an empty pagedata marks the end of paging.
        bbsViewModel.commentList.observe(this) { response ->
            val list = response?.data?.plist ?: return@observe
            if (isRefresh) mAdapter?.replaceAll(list) else mAdapter?.addAll(list)
            mAdapter?.setNoMoreData(response.data?.pagedata.isNullOrEmpty())
        }
        // 列表带来的帖子先显示，再取完整详情
        mPostBean?.let { lifecycleScope.launch { BBSActivityBeforeCreate3Coroutine(this@BBSActivity, it).invoke(this) } }
        // The loading view stays until the detail request fails, the body is loaded, or the
        // page-finished callback fires.
        showLoadingView(0)
        // The detail request waits until the activity is resumed.
        lifecycleScope.launchWhenResumed { requestPostDetail() }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.runCatching {
            bbsToolbar.setNavigationOnClickListener { CloseActivityAction(this@BBSActivity).invoke() }
            bbsInputView.click { actionsImpl?.showCommentDialog(0, null) }
            // The like sends tid with the post's pid and author, and the last argument updates the
            // favour view.
            postDetailFavour.click { view ->
                actionsImpl?.likeAction(view, tid, mPostBean?.plist?.pid, mPostBean?.plist?.authorid, true, ShowPostDetailFavourAction(this@BBSActivity))
            }
            postDetailShare.click { mPostBean?.let { shareImpl.showOnlyShare(it) } }
            // Tapping the view count scrolls back to the header with the post.
            postDetailViews.click { bbsRecycler.scrollToPosition(0) }
        }
        // Toggles the sort order. isSelected is passed as the order flag in getListData, so the
        // refresh reloads the comments in the new order.
        bbsHeader?.detailCommentOrderTv?.click {
            it.isSelected = !it.isSelected
            it.text = if (it.isSelected) "倒序" else "正序"
            onRefresh()
        }
    }

    /**
     * An empty tid fails at once without a request, setting hasError and signalling pageState.
     */
    private fun requestPostDetail() {
        if (tid.isEmpty()) {
            hasError = true
            pageState.value = true
            return
        }
        // The uid goes as a string, or null when no user value is set.
        bbsViewModel.getPostDetail(tid, currentUser.value?.uid?.toString()) { ok, data ->
            if (ok && data != null) {
                // On success the header is filled again from the full post, the body is loaded,
                // banners are requested for position 1, and the first comment page is fetched.
                lifecycleScope.launch { BBSActivityBeforeCreate3Coroutine(this@BBSActivity, data).invoke(this) }
                loadContent(data)
                bbsViewModel.getAdvByPosition(ADV_POSITION, data.fid, data.plist?.tid, null) {
                    onSuccess(AdvBannerConsumer(this@BBSActivity))
                }
                onRefresh()
            } else {
                hasError = true
                pageState.value = true
            }
        }
    }

    /**
     * The page number sent is mPage + 1. Nothing is requested without a tid.
     */
    override fun getListData() {
        super.getListData()
        if (tid.isEmpty()) return
        bbsViewModel.getPostComments(tid, mPid, mPage + 1, bbsHeader?.detailCommentOrderTv?.isSelected ?: false) {
            onCompletion(it, true)
        }
    }

    /**
     * The header and the empty view show together, so the post stays visible when there are no
     * comments.
     */
    override fun createAdapter(): CommentAdapter = CommentAdapter(this, mDataList).apply {
        headerWithEmptyEnable = true
        setOnItemClickDelegate(BBSActivityCommentItemClickDelegate(this, this@BBSActivity))
        setOnItemLongClickListener(CommentItemLongClickListener(this, this@BBSActivity))
        onCommentClickListener = object : CommentAdapter.OnCommentClickListener {
            // A tap on a nested reply opens the comment dialog in mode 2 for it. Remembering the
            // parent lets onReply attach the new reply under that comment.
            override fun onClick(subPosition: Int, item: CommentBean, parent: PostBean.PlistBean) {
                commentListBean = parent
                actionsImpl?.showCommentDialog(2, item)
            }

            override fun onLongClick(subPosition: Int, item: CommentBean, parent: PostBean.PlistBean) {
                commentListBean = parent
                actionsImpl?.showReportSheet(2, item, BBSActivityCommentLongClickAction(parent, item, this@apply, this@BBSActivity))
            }
        }
    }

    override fun createHeader(): View? = bbsHeader?.root

    /** 回复成功：主评论加到列表，楼中回复加到所回复的那条评论下，标题计数加一 */
    private fun onReply(success: Boolean, data: PostBean?, bean: Any?) {
        // A failed reply changes nothing, not even the count.
        if (!success) return
        when (bean) {
            is PostBean.PlistBean -> mAdapter?.addData(bean)
            is CommentBean -> {
                // The adapter position is shifted by the header count to address the row. A result
                // of -1 means the parent is no longer in the list, and then no row is refreshed.
                commentListBean?.comments?.add(bean)
                mAdapter?.getItemPosition(commentListBean)?.takeIf { it >= 0 }?.let {
                    mAdapter?.notifyItemChanged(mAdapter!!.headerLayoutCount + it)
                }
            }
        }
        // Both kinds of reply count. For example, 12 comments plus one nested reply show 全部评论(13).
        allCount++
        mPostBean?.replies = allCount
        bbsHeader?.detailCommentCountTv?.text = "全部评论($allCount)"
        HyDataAnalysis.dataAnalysis(data?.plist?.tid, if (bean is CommentBean) "bbs_dianping" else "39", data?.fid, null, null,
            if (bean is CommentBean) "bbs_dianping" else "bbs_huitie")
    }

    /** 0 加载中，1 出错，2 隐藏 */
    fun showLoadingView(state: Int) {
        mBinding?.loadingView?.runCatching {
            when (state) {
                0 -> { root.visible(); errorView.gone(); loadingLottie.visible() }
                1 -> {
                    root.visible(); loadingLottie.gone(); errorView.visible()
                    // The error view is rebound on each error: a tap clears hasError, shows
                    // loading again and repeats the detail request.
                    errorView.click { hasError = false; showLoadingView(0); requestPostDetail() }
                }
                else -> root.gone()
            }
        }
    }

    /** 正文里的图片点开大图：页面通过 window.bbs.openImage(urls, index) 回调 */
    fun addImageClickListener(view: WebView) {
        // Collects every img src into one comma-joined string. Each image's click passes that
        // string and the image's index to JsApi.openImage.
        view.loadUrl(
            "javascript:(function(){var e=document.getElementsByTagName(\"img\");var u='';" +
                "for(let i=0;i<e.length;i++){u+=e[i].src+',';e[i].onclick=function(){window.bbs.openImage(u,i);}}})()"
        )
    }

    /** 作者、时间、位置、标签、关注按钮 */
    fun initUiData(postBean: PostBean?) {
        val plist = postBean?.plist ?: return
        mBinding?.bbsToolbarTitle?.text = postBean.forumname ?: ""
        // Commenting is disabled when isclosecomment is "1".
        mBinding?.bbsInputView?.isEnabled = postBean.isclosecomment != "1"
        bbsHeader?.runCatching {
            postDetailUsernameTv.text = plist.author
            // dbdateline is parsed as a number, and format123 accepts either seconds or
            // milliseconds. A non-numeric value leaves the date empty.
            postDetailDateTv.text = plist.dbdateline?.toLongOrNull()?.format123()
            postDetailLocation.text = plist.address ?: plist.ipDistrict ?: ""
            postDetailTagTv.text = postBean.forumname ?: ""
            ZImageLoader.with(this@BBSActivity).load(plist.realavatar).circle().into(userIv)
            userIv.click { MNavigatorHelper.toUserCenter(this@BBSActivity, plist.authorid) }
            // Following needs a numeric author id, and the button hides only when the follow call
            // reports success.
            postDetailFocusBtn.click { view ->
                plist.authorid?.toIntOrNull()?.let { uid -> mUserModel.follow(uid) { if (it) view.gone() } }
            }
        }
    }

    /** 正文无 WebView 模板时的文字 */
    fun setHeaderData() {
        bbsHeader?.runCatching {
            postDetailContentTv.text = mPostBean?.plist?.message ?: ""
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        // Detaching first matters because Android throws when a view that already has a parent is
        // added again.
        bbsHeader?.postDetailWebView?.addView(mWebView)
        WebViewLayoutAction(this).invoke()
        mWebView.settings.javaScriptEnabled = true
        // Exposes JsApi to page scripts as window.bbs.
        mWebView.addJavascriptInterface(JsApi(), "bbs")
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isPageFinished = true
                isProgressEnd = true
                pageState.value = true
            }

            // Until the first page finishes, URLs load normally in the WebView. After that, every
            // link goes to the app's navigator instead.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (!isPageFinished || url.isNullOrEmpty()) return false
                MNavigatorHelper.navigate(this@BBSActivity, url)
                return true
            }
        }
    }

    /**
     * Member posts are HTML-escaped, so tags in them show as text. Posts with isweb or iswx equal
     * to 1 go in as markup. The assets folder is the base URL, so relative paths in the body
     * resolve against it.
     */
    private fun loadContent(postBean: PostBean) {
        // A member's post is text and is shown as such; a web page or an official-account article is markup.
        val message = (postBean.plist?.message ?: "").let { if (postBean.isweb == 1 || postBean.iswx == 1) it else TextUtils.htmlEncode(it) }
        mWebView.loadDataWithBaseURL("file:///android_asset/", "<html><body>$message</body></html>", "text/html", "utf-8", null)
        // 没有页面加载回调时（离线模板已显示），直接收起加载页
        if (!isPageFinished) showLoadingView(2)
    }

    /** 页面调用的本地接口：window.bbs.* */
    inner class JsApi {
        @JavascriptInterface
        fun openImage(data: String?, position: Int) {
            // Empty entries, such as the one after the trailing comma, are dropped. The position
            // is the tapped image's index in that list.
            val urls = data?.split(",")?.filter { it.isNotEmpty() } ?: return
            // JavascriptInterface methods run on a WebView background thread, so navigation and
            // requests are posted to the UI thread.
            runOnUiThread {
                MNavigatorHelper.navigate(
                    this@BBSActivity, "/bbs/preview",
                    mutableMapOf<String, Any?>("dataList" to urls.map { PostBean.AttachmentsBean().apply { url = it; big = it } }, "selection" to position)
                )
            }
        }

        @JavascriptInterface
        fun pressVoteRequest(voteId: String?) {
            // Votes on this post's tid, and the result goes to VotePressRequestHandler.
            runOnUiThread { bbsViewModel.vote(tid, voteId, VotePressRequestHandler(this@BBSActivity)) }
        }

        @JavascriptInterface
        fun reloadData() {
            runOnUiThread { requestPostDetail() }
        }
    }

    override fun onDestroy() {
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        // The WebView is removed from the header first, so the destroyed view is not left
        // attached.
        mWebView.destroy()
        super.onDestroy()
    }

    companion object {
        /** 详情页广告位 */
        const val ADV_POSITION = 1
    }
}
