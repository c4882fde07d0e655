/*
 * Shows a post's replies as a paged list under a header that holds a reply count and an order
 * toggle. getListData asks BBSViewModel for a page by tid, pid, page and order flag. The
 * commentList observer applies each page to the adapter, updates the load-more state and may
 * scroll to the reply matching mPid. Taps and long presses route through ActionsImpl dialogs, and
 * their callbacks adjust allCount. Each count change is written back to mPostBean.replies and
 * posted on the "video_detail_sync" bus key.
 */
package com.almefen.mod.bbs.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.isNotNull
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListFragment
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CommentAdapter
import com.almefen.mod.bbs.databinding.CommentHeaderBinding
import com.almefen.mod.bbs.databinding.FragmentCommentBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import kotlin.math.max

@MRoute(path = "/bbs/commentList")
class CommentFragment: BaseListFragment<PostBean.PlistBean, CommentAdapter, FragmentCommentBinding>() {

    /**
     * Filled by MAutoGet under "PostBean"; getListData returns early while it is null, and its
     * replies field is kept equal to allCount.
     */
    @MAutoGet(name = "PostBean")
    @JvmField
    var mPostBean: PostBean? = null

    /**
     * Reply to scroll to and highlight; also sent with every page request, and cleared once the
     * scroll has run.
     */
    @MAutoGet(name = "pid")
    private var mPid: String? = null

    /**
     * Sent to getPostComments as a string; the default is -1.
     */
    @MAutoGet(name = "tid")
    private var mTid = -1

    /**
     * Running count shown in the header: seeded from mPostBean.replies, raised by one per
     * successful reply, lowered by one per removal and kept at 0 or more.
     */
    var allCount = 0

    /**
     * The header is inflated once from the activity, so the result can be null and callers go
     * through ?. on it.
     */
    private val mHeaderBinding by lazy {
        requireActivity().inflateBinding<CommentHeaderBinding>(R.layout.comment_header)?.apply {
            this.commentOrder.click {
                // The flip comes before the refresh because getListData reads isSelected as the
                // order argument of the request.
                it.isSelected = !it.isSelected
                super.onRefresh()
                it.text = if (it.isSelected) "倒序" else "正序"
            }
        }
    }

    //viewModel
    private val bbsViewModel by viewModels<BBSViewModel>()
    /**
     * initView sets this from mPostBean; the onCreate observer then hands it to actionsImpl and
     * refreshes the header count.
     */
    val postLiveData = MutableLiveData<PostBean?>()

    private val actionsImpl by lazy {
        ActionsImpl(requireActivity()).apply {
            this.setPostBean(this@CommentFragment.mPostBean)
            // Runs after a reply dialog finishes; the type of callbackData tells a top-level reply
            // from a nested comment.
            this.onReplyCallback { isSuccess, response, callbackData ->
                if(isSuccess) {
                    val event: String
                    val action: String
                    // A top-level reply row is appended straight to the adapter and logged with
                    // its own action and event values.
                    if(callbackData is PostBean.PlistBean) {
                        mAdapter?.addData(callbackData)
                        action = "bbs_huitie"
                        event = "39"
                    } else {
                        event = if(callbackData is CommentBean) {
                            // commentListBean is the row a click handler stored before it opened
                            // the dialog; the new comment joins that row's list.
                            commentListBean?.comments?.add(callbackData)
                            mAdapter?.getItemPosition(commentListBean)?.let {
                                if(it >= 0) {
                                    // The code adds headerLayoutCount to the position from
                                    // getItemPosition to address the row in the adapter.
                                    mAdapter?.notifyItemChanged(mAdapter!!.headerLayoutCount + it)
                                }
                            }
                            "bbs_dianping"
                        } else { "" }
                        // For a nested comment, action and event are the same string; both are
                        // empty when callbackData is neither type.
                        action = event
                    }
                    mHeaderBinding?.runCatching {
                        allCount++
                        commentCountTv.text = "全部评论($allCount)"
                        this@CommentFragment.mPostBean?.replies = allCount
                        LiveDataBus.withKey<PostBean>("video_detail_sync")?.postValue(this@CommentFragment.mPostBean)
                    }
                    // Logs the reply with the response's tid and fid and the event and action
                    // chosen above.
                    HyDataAnalysis.dataAnalysis(
                        response?.plist?.tid,
                        event,
                        response?.fid,
                        null,
                        null,
                        action
                    )
                }
            }
        }
    }

    /**
     * The row last touched by a click or long press; reply and removal callbacks act on it later.
     */
    var commentListBean: PostBean.PlistBean? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postLiveData.observe(this) { post ->
            lifecycleScope.launchWhenResumed {
                if(post != null) {
                    actionsImpl.setPostBean(post)
                }
                allCount = mPostBean?.replies ?: 0
                mHeaderBinding?.apply {
                    // A count of 0 gives the bare label; a positive count is added in parentheses
                    // through formatUnit4CN.
                    this.commentCountTv.text = "全部评论${if (allCount > 0) "(${allCount.formatUnit4CN()})" else ""}"
                }
            }
        }

        bbsViewModel.commentList.observe(this) { response ->
            response?.data?.plist?.let { plist ->
                runCatching {
                    // A non-null plist goes through TransferData, while a null plist becomes
                    // Otherwise and marks load-more as failed.
                    val result = if (plist.isNotNull()) {
                        TransferData(
                            if (plist.isNotEmpty()) {
                                // isRefresh picks the mode: a refresh replaces the whole list, and
                                // any later page is appended.
                                if (isRefresh) {
                                    mAdapter?.replaceAll(plist)
                                } else {
                                    mAdapter?.addAll(plist)
                                }
                                mAdapter?.loadMoreModule?.loadMoreComplete()
                            } else {
                                // An empty page ends load-more without failing.
                                mAdapter?.loadMoreModule?.loadMoreEnd(false)
                            }
                        )
                    } else {
                        Otherwise
                    }
                    when (result) {
                        is Otherwise -> mAdapter?.loadMoreModule?.loadMoreFail()
                        is TransferData -> result.data
                    }
                }
            }
            // scroll to the comment given by pid, once
            mAdapter?.let { adapter ->
                runCatching {
                    // index 0 means no match, so a match at adapter position 0 causes no scroll.
                    // With one header and a match at data index 2, index is 3.
                    var index = 0
                    for (i in 0 until adapter.data.size) {
                        val data = adapter.data[i]
                        if (data.pid == mPid) {
                            index = i + adapter.headerLayoutCount
                            break
                        }
                    }
                    if (index > 0) {
                        mRecyclerView?.runCatching {
                            // The scroll runs after 800 ms. Clearing mPid afterwards stops later
                            // pages from scrolling again.
                            postDelayed({
                                val manager = layoutManager as? LinearLayoutManager

                                manager?.scrollToPositionWithOffset(index, 0)

                                mPid = null
                            }, 800)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after a removal. The count drops by one but stays at 0 or more; for example 1 becomes
     * 0 and shows the bare label.
     */
    internal fun  removeSync() {
        mHeaderBinding?.runCatching {
            allCount--
            allCount = max(0, allCount)
            val sb = StringBuilder()
            sb.append("全部评论")
            if (allCount > 0) {
                // Unlike the onCreate observer, this writes the raw number without formatUnit4CN.
                sb.append("(").append(allCount).append(")")
            }
            mHeaderBinding!!.commentCountTv.text = sb.toString()
            mPostBean?.replies = allCount
            // Posts the updated post on the same key the reply callback uses.
            LiveDataBus.with("video_detail_sync", PostBean::class.java)?.postValue(mPostBean)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_comment
    }

    override fun initAdapter(): CommentAdapter {
        return CommentAdapter(requireContext(), ArrayList()).apply {
            this.highlightId = mPid
            // A tap on a nested comment opens the dialog in mode 2 for that comment.
            this.onCommentClickListener = object: CommentAdapter.OnCommentClickListener {
                override fun onClick(position: Int, item: CommentBean, plistBean: PostBean.PlistBean) {
                    //直接评论回复
                    commentListBean = plistBean
                    actionsImpl.showCommentDialog(2, item)
                }

                // After a report-sheet removal, the nested comment leaves its row, the row is
                // redrawn and the count drops.
                override fun onLongClick(position: Int, item: CommentBean, plistBean: PostBean.PlistBean) {
                    commentListBean = plistBean
                    actionsImpl.showReportSheet(2, item) {
                        plistBean?.apply {
                            comments.remove(item)
                            mAdapter?.runCatching {
                                val itemPosition = mAdapter!!.getItemPosition(plistBean)
                                if (itemPosition >= 0) {
                                    mAdapter!!.notifyItemChanged(itemPosition + mAdapter!!.headerLayoutCount)
                                }
                            }
                        }
                        removeSync()
                    }
                }
            }
            // A tap on a whole row builds a CommentBean from it and opens the dialog in mode 1.
            this.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate { override fun onItemClick(v: View, viewType: Int, position: Int) {
                val plist = this@apply.getItem(position)
                commentListBean = plist
                //加工评论bean
                val newCommentBean = CommentBean.create(plist)
                actionsImpl.showCommentDialog(1, newCommentBean)
            } })
            // A long press on a row can remove the whole row at that position; it returns true to
            // consume the event.
            this.setOnItemLongClickListener { adapter, _, position ->
                val plist = this@apply.getItem(position)
                commentListBean = plist
                val newCommentBean = CommentBean.create(plist)
                actionsImpl.showReportSheet(1, newCommentBean) {
                    removeAt(position)
                    removeSync()
                }
                true
            }
        }
    }

    override fun initView() {
        super.initView()
        // Setting the value here fires the onCreate observer once the fragment is resumed.
        postLiveData.value = mPostBean
        mBinding?.runCatching {
            // Hands the layout's refresh view and recycler view to BaseListFragment.
            mRefreshLayout = commentRefresh
            mRecyclerView = commentRecycler
            commentClose.click {
                closeAction?.invoke()
            }
            commentInputView.click {
                // Mode 0 is used for a reply to the post itself.
                actionsImpl.showCommentDialog(0)
            }
        }
    }

    override fun createHeader(): View? {
        return mHeaderBinding?.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first page loads on first visibility, not at creation.
        onRefresh()
    }

    override fun onDestroy() {
        // Observers are removed before super.onDestroy runs.
        bbsViewModel.commentList.removeObservers(this)
        postLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onRefresh() {
        super.onRefresh()
        // After the base refresh, the list jumps back to its top.
        mRecyclerView?.scrollToPosition(0)
    }

    override fun getListData() {
        super.getListData()
        if(mPostBean == null) { return }
        bbsViewModel.getPostComments(
            mTid.toString(),
            mPid,
            mPage,
            mHeaderBinding?.commentOrder?.isSelected ?: false
        ) {
            // Passes the result to the base class with false as the second argument.
            onCompletion(it, false)
        }
    }

    /**
     * Set through onClose and invoked by the close button; it stays null until a caller sets it.
     */
    private var closeAction: (() -> Unit) ?= null

    fun onClose(block: () -> Unit) {
        closeAction = block
    }
}
