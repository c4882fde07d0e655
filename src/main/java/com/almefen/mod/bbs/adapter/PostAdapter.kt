/*
 * Shows forum posts in a RecyclerView, binding show type 12 with the vote layout through
 * VoteHolder and every other type with the list layout through NormalHolder. When the context is a
 * LifecycleOwner, two LiveDataBus channels keep the list current: a bean posted on one replaces
 * the rows with the same tid, and a bean posted on the other removes them, with each change run on
 * the main thread. Like and comment taps go through the ActionsImpl that the host sets. Row and
 * title taps open the detail route through navigateDetail. onDestroy removes both channel
 * observers and clears the host callbacks.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.adapter.AdapterObserverHelper
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.VideoPlayAdapter
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.widget.MExpandTextView
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.holder.NormalHolder
import com.almefen.mod.bbs.adapter.holder.VoteHolder
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * Also implements LoadMoreModuleHelper, so paging comes from addLoadMoreModule below.
 */
open class PostAdapter : VideoPlayAdapter<PostBean>,
    LoadMoreModuleHelper {


    /**
     * Copied onto each item when it is bound and before the comment dialog opens, and sent as
     * "is_assignment" when navigating to the detail page.
     */
    var isAssignment: Boolean =false
    /**
     * The setter forwards the topic to normalHolder. onBind also reads it when replacing topics in
     * the summary.
     */
    var currentTopic: TopicBean? = null
        set(value) {
            field = value
            normalHolder.currentTopic = value
        }
    /**
     * One holder instance serves all normal rows, so row data has to come in through bindData
     * rather than be stored on the holder.
     */
    private val normalHolder = NormalHolder().apply { mAdapter = WeakReference(this@PostAdapter) }
    private val voteHolder = VoteHolder()

    /**
     * Matches rows by plist tid. A null tid on both sides also counts as a match.
     */
    private val syncObserver = Observer<PostBean> {
        if (it == null) return@Observer
        ZLog.d("item_sync", "list_item_sync::tid=${it?.plist?.tid}")
        // Items shown with these show types are not replaced by the synced bean
        val matchedList = data.filter { f ->
            f.plist?.tid == it.plist?.tid && !(f.showtype in intArrayOf(
                22,
                23,
                24,
                18,
                19
            ))
        }
        // Each match gets its own main-thread task. The position is looked up when the task runs,
        // so it reflects the list at that moment rather than at filter time.
        matchedList.forEach { item ->
            HyThreadUtil.runOnMainThread {
                // An exception from setData is printed and swallowed, so one failed row update
                // does not affect the other queued tasks.
                try {
                    setData(getItemPosition(item), it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Unlike the sync observer, this one removes rows of every show type that share the tid.
     */
    private val removeObserver = Observer<PostBean> {
        if (it == null) return@Observer
        ZLog.d("item_remove", "remove_item_form_list::tid=${it.plist?.tid}")
        // Matches go into a separate list first, so the data list is not changed while it is being
        // filtered.
        val matchedList = data.filter { f -> f.plist?.tid == it.plist?.tid }
        matchedList.forEach { item ->
            HyThreadUtil.runOnMainThread {
                try {
                    remove(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return LoadMoreModuleHelper.LoadMoreHelper.createLoadMoreModule(baseQuickAdapter)
    }

    /**
     * Held softly, so the view model may be gone. In that case the vote callback in holderBindData
     * does nothing, because get() returns null.
     */
    private var bbsViewModel: SoftReference<BBSViewModel>? = null

    var actionsImpl: ActionsImpl? = null

    var moreAction: OnMoreAction? = null

    /**
     * When false, tapping the portrait in onBind does nothing.
     */
    var canClickUserAvatar = true

    private constructor(
        context: Context, layoutResId: Int, items: MutableList<PostBean> = arrayListOf()
    ) : super(context, layoutResId, items)

    @JvmOverloads
    constructor(
        context: Context, items: List<PostBean>? = arrayListOf(),
        mulItemViewType: IMulItemViewType<PostBean>? = null
    ) : super(context, items, mulItemViewType) {
        // Observing with the context as owner ties both subscriptions to that owner's lifecycle.
        if (context is LifecycleOwner) {
            AdapterObserverHelper.get()
            LiveDataBus.with("list_item_sync", PostBean::class.java)?.observe(context, syncObserver)
            AdapterObserverHelper.get()
            LiveDataBus.with("remove_item_form_list", PostBean::class.java)?.observe(context, removeObserver)
        }
        // ViewModelProvider on the activity returns the activity-scoped instance, which other
        // screens of the same activity also share.
        if (context is FragmentActivity) {
            bbsViewModel = SoftReference(ViewModelProvider(context).get(BBSViewModel::class.java))
        }
        setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                val item = getItem(position)
                navigateDetail(item, false)
            }
        })
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            when (view.id) {
                R.id.item_footer_favour -> {
                    // A missing tid is sent as an empty string. On success the count goes up by
                    // one unless the code is 903 or 31003, for example recommend_add 4 becomes 5.
                    actionsImpl?.likeAction(view, item.plist?.tid ?: "", item.plist?.pid,
                        item.plist?.authorid) { result, code ->
                        if (result) {
                            // Codes 903 and 31003 leave the like count unchanged
                            if (code != 903 && code != 31003) {
                                val realCount = (item.plist?.recommend_add ?: 0) + 1
                                item.plist?.recommend_add = realCount
                            }
                            // The row is rebound even when the count is unchanged, so the favour
                            // view's enabled state is recomputed from isLiked.
                            setData(position, item)
                        }
                    }

                }
                R.id.item_footer_comment -> {
                    // A post with replies opens the detail page scrolled to its comments. A post
                    // with zero replies opens the comment dialog in place.
                    if ((item.replies) > 0) {
                        navigateDetail(item, true)
                    } else {
                        item.isAssignment = isAssignment
                        actionsImpl?.setPostBean(item)
                        actionsImpl?.showCommentDialog(0)
                    }
                }
                else -> {
                    ZLog.e("Not found.")
                }
            }
        }

    }

    private fun observe(source: LifecycleOwner) {}

    /**
     * Uses item.appurl when it is non-null, otherwise "/bbs/detail". The "isJumpPingLun" key is
     * added only when isJump is true, and "pid" only when pid is non-empty. The trailing lambda
     * reports a click analytics event.
     */
    fun navigateDetail(item: PostBean, isJump: Boolean = false, pid: String? = null) {
        val url = item.appurl ?: "/bbs/detail"
        MNavigatorHelper.navigate(context, url, mutableMapOf<String, Any?>().apply {
            put("PostBean", item)
            put("is_assignment", isAssignment)
            if (isJump) {
                put("isJumpPingLun", "1")
            }
            if (pid.isNullOrEmpty().not()) {
                put("pid", pid)
            }
        }) {
            HyDataAnalysis.dataAnalysis(item.plist?.tid, "home_index_list", item.fid, item.plist?.desc, null, "home_index_list_click", null, null)
        }
    }


    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: PostBean
    ) {
        // Set before holderBindData so the holders see the current flag.
        item.isAssignment = isAssignment
        this.holderBindData(viewType, holder, position, item)
        // Runs only for layouts that contain a title view.
        holder.getViewOrNull<MExpandTextView>(R.id.bbs_item_title)?.run {
            // Ads, web and WeChat posts show the subject instead of the summary
            val lvalue = when {
                (item.isad == 1) || (item.isweb == 1) || (item.iswx == 1) -> {
                    TransferData(item.plist?.subject)
                }

                else -> Otherwise
            }
            when (lvalue) {
                is Otherwise -> {
                    // Topic markers in the summary are replaced with respect to currentTopic.
                    // Tapping a topic opens "/bbs/topicInfo" with its TopicBean.
                    val data = item.run {
                        plist?.summary?.replaceTopic(currentTopic = this@PostAdapter.currentTopic) {
                            MNavigatorHelper.navigate(
                                holder.itemView.context,
                                "/bbs/topicInfo",
                                mutableMapOf("TopicBean" to it)
                            )
                        }
                    }
                    data
                }

                is TransferData<*> -> lvalue.data
            }.let {
                // Only show type 29 draws the title in fake bold.
                paint.isFakeBoldText = viewType == 29
                it.let { contentText ->
                    setContentText(contentText as CharSequence?)
                    // Tapping the title opens the detail page just like a row tap, without the
                    // jump to comments.
                    click {
                        navigateDetail(item, false)
                    }
                }

            }
        }

        // Zero or a negative count shows no number, for example 0 gives "". A positive count is
        // formatted with formatUnit4CN.
        val favorCount =
            (item.plist?.recommend_add ?: 0).let { if (it > 0) item.plist?.recommend_add.formatUnit4CN() else "" }

        holder.getViewOrNull<TextView>(R.id.item_footer_favour)?.let { favourView ->
            favourView.text = favorCount
            // Disabled once this tid and pid pair is recorded as liked, which blocks repeat likes.
            favourView.isEnabled = !isLiked(item.plist?.tid,item.plist?.pid)
            // Sends the tap to the child click listener set in the constructor, which switches on
            // the view id.
            favourView.click { setOnItemChildClick(favourView, position) }
        }

        holder.getViewOrNull<TextView>(R.id.item_footer_comment)?.let { commentView ->
            var commentCount = ""
            // Left blank when there are no replies, just like the like count.
            if ((item.replies) > 0) {
                commentCount = item.replies.formatUnit4CN()
            }
            commentView.text = commentCount

            commentView.click { setOnItemChildClick(commentView, position) }
        }
        holder.getViewOrNull<View>(R.id.item_more_btn)?.let { v ->
            v.click {
                moreAction?.onMoreClicked(holder, position, item)
            }
        }
        holder.getViewOrNull<View>(R.id.bbs_item_portrait)?.let { av ->
            av.click {
                if (canClickUserAvatar) {
                    // The author id is parsed to Int, giving null when it is not numeric. The user
                    // centre opens only for authors other than the current user.
                    if (!isSelf(item.plist?.authorid?.toIntOrNull())) {
                        MNavigatorHelper.navigate(context, "/bbs/user_center", mutableMapOf("user_id" to item.plist?.authorid?.toIntOrNull()))
                    }
                }
            }
        }
        holder.getViewOrNull<TextView>(R.id.reply_favour)?.let { likeView ->
            likeView.click {
                // Likes the first popular comment and returns early if there is none. Unless the
                // code is 903 or 31003, that comment's recommend_add goes up by one before the row
                // is rebound.
                val popularComment = item.popular_comment.firstOrNull() ?: return@click
                actionsImpl?.likeAction(
                    it,
                    popularComment.tid ?: "",
                    popularComment.pid,
                    popularComment.authorid,
                    false
                ) { _, msg ->
                    run {
                        if (msg != 903 && msg != 31003) {
                            val realCount = (item.popular_comment.firstOrNull()?.recommend_add ?: 0) + 1
                            item.popular_comment.firstOrNull()?.recommend_add = realCount
                        }
                        setData(position, item)
                    }
                }
            }
        }

        // Logged on every bind, so a rebind through setData logs another view event.
        HyDataAnalysis.dataAnalysis(item.plist?.tid, "home_index_list", item.fid, item.plist?.desc, null, "home_index_list_view", null, null)
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration? {
        // Puts a 10dp gap in the background colour between rows.
        return LinearSpaceItemDecoration(mContext).also {
            it.setParam(com.almefen.jax.base.R.color.background, dp2px(10))
        }
    }

    /**
     * Open, so subclasses can route extra show types. Type 12 registers the vote callback on the
     * shared voteHolder on every bind, then binds the row.
     */
    open fun holderBindData(viewType: Int, holder: ZBaseViewHolder, position: Int, item: PostBean) {
        when (viewType) {
            12 -> {
                voteHolder.run {
                    voteAction { post, op, itemPosition ->
                        bbsViewModel?.get()?.run {
                            // A successful response replaces the item's plist with the returned
                            // data and rebinds that position. Otherwise codemsg is shown, falling
                            // back to a generic vote-failed message.
                            vote(post, op) {
                                onSuccess {
                                    if (it.success()) {
                                        showToast("投票成功")
                                        // 更新
                                        getItem(itemPosition).apply {
                                            plist = it.data
                                        }.also { newItem ->
                                            try {
                                                setData(itemPosition, newItem)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    } else {
                                        showToast(it.codemsg ?: "投票失败")
                                    }
                                }
                            }
                        }
                    }

                    bindData(holder, viewType, position, item)
                }
            }
            else -> normalHolder.bindData(holder, viewType, position, item)
        }
    }

    /**
     * The view type is the item's showtype. Type 12 maps to the vote layout, and every other value
     * maps to the list layout, so it must stay in step with the when in holderBindData.
     */
    override fun offerMultiItemViewType(): IMulItemViewType<PostBean> {
        return object : IMulItemViewType<PostBean> {
            override fun getLayoutId(viewType: Int): Int {
                return when (viewType) {
                    12 -> {
                        R.layout.bbs_vote_item
                    }
                    else -> {
                        R.layout.bbs_list_item
                    }
                }
            }

            override fun getItemViewType(position: Int, item: PostBean): Int {
                return item.showtype
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes both bus observers by channel key, then drops the host callbacks so later clicks
        // do nothing.
        removeObservers()
        actionsImpl = null
        moreAction = null
    }

    fun removeObservers() {
        AdapterObserverHelper.get().removeObserver("list_item_sync")
        AdapterObserverHelper.get().removeObserver("remove_item_form_list")
        Log.d("removeObserver", "sync and remove")
    }

    /**
     * Implemented by the host to handle the more button; it receives the holder, position and bean
     * of the tapped row.
     */
    interface OnMoreAction {
        fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean)
    }

}
