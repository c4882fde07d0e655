/*
 * Binds each reply of a post into one list row: avatar, optional badge, author, emoji-aware
 * content, date with district, reply count, a like button, a nested sub-comment list, attachment
 * images and a one-off highlight flash. onBind drives every row and hands rows that have
 * sub-comments to createSubComments, which builds a SubCommentAdapter showing two entries until
 * its footer is tapped. That expansion is remembered per parent position in mExpandState, which
 * replaceAll clears first so flags from an old list cannot leak onto new rows. Taps and long
 * presses on sub-comments are passed to onCommentClickListener together with the parent reply.
 */
package com.almefen.mod.bbs.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.fromHtml
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.format123
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader

class CommentAdapter : ZBaseAdapter<PostBean.PlistBean> {
    /**
     * Pid of the reply to flash; onBind compares it with item.pid, and the animator listener is
     * given a runnable that sets it back to null.
     */
    var highlightId: String? = null

    private var emptyFull = false
    /**
     * Keys are adapter positions of parent rows, not reply ids; a missing key reads as collapsed.
     */
    private var mExpandState = HashMap<Int, Boolean>()

    var onCommentClickListener: OnCommentClickListener? = null

    /**
     * The public constructor fixes the row layout, so callers only supply context and items.
     */
    constructor(context: Context, items: List<PostBean.PlistBean>?) : this(context, R.layout.post_detail_list_item, items)

    private constructor(context: Context, layoutResId: Int, items: List<PostBean.PlistBean>?) : super(
        context,
        layoutResId,
        items
    )

    /**
     * 子评论
     */
    inner class SubCommentAdapter : ZBaseAdapter<CommentBean> {

        @JvmOverloads
        constructor(context: Context, items: List<CommentBean>? = ArrayList()) : this(context, R.layout.sub_comment_item, items)

        private constructor(context: Context, layoutResId: Int, items: List<CommentBean>?) : super(context, layoutResId, items)

        // Binds one sub-comment row; position is the index inside this nested adapter, not the
        // parent list.
        override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: CommentBean) {
            (holder.getViewOrNull(R.id.sub_comment_avatar) as ImageView?)?.apply {
                ZImageLoader.with(this@SubCommentAdapter.context).load(item.avatar).centerCrop().circle().into(this)
                click {
                    MNavigatorHelper.toUserCenter(this@SubCommentAdapter.context, item.authorid)
                }
            }

            (holder.getViewOrNull(R.id.sub_comment_username) as TextView?)?.apply {
                text = item.author
            }

            (holder.getViewOrNull(R.id.sub_comment_to_user) as TextView?)?.apply {
                val tousername = item.tousername
                // The reply-to label is hidden for the first sub-comment even when it has a target
                // name, and for any entry whose tousername is null or empty.
                if (position == 0 || tousername.isNullOrEmpty()) {
                    gone() // 大于0才显示回复
                } else {
                    visible()
                    text = item.tousername
                }
            }

            (holder.getViewOrNull(R.id.sub_comment_content) as TextView?)?.apply {
                // A null comment shows an empty string rather than leaving the previous row's
                // text.
                text = item.comment?.fromHtml() ?: ""
            }

            (holder.getViewOrNull(R.id.sub_comment_datetime) as TextView?)?.apply {
                text = "${item.dateline?.toLongOrNull()?.format123()}  ${item.ipDistrict ?: ""}"
            }
        }
    }


    /**
     * Builds a fresh nested adapter per bind. Example with 5 sub-comments, collapsed: the adapter
     * gets items 0–1 and a footer reading 更多3条回复; tapping it marks the position expanded, drops
     * the footer and appends items 2–4. Rebinding an expanded row passes all 5 and sets no footer.
     */
    private fun createSubComments(holder: ZBaseViewHolder, item: PostBean.PlistBean, parentPosition: Int) {

        val itemBinding: RecyclerView = holder.findViewById(R.id.comment_item_replies_view)
        // Null or empty comments hide the nested list instead of leaving a recycled row's replies
        // visible.
        item.comments.takeIf { !it.isNullOrEmpty() }?.let {
            itemBinding.visible()
            val atomicBooleanState = mExpandState[parentPosition] ?: false
            val subReplyAdapter = SubCommentAdapter(context,if (it.size > 2 && !atomicBooleanState)
                it.subList(0, 2)
            else it )

            subReplyAdapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate{
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    val get = subReplyAdapter.getItem(position)
                    // Tapping one's own sub-comment does nothing; authorid is compared with the
                    // current uid converted to a string.
                    if (get.authorid == currentUser.value?.uid?.toString()){
                        return
                    }
                    onCommentClickListener?.onClick(position, get, item)

                }
            })
            // Long presses reach the listener for any author, and returning true consumes the
            // event so no click follows.
            subReplyAdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                    val get = subReplyAdapter.getItem(position)
                    onCommentClickListener?.onLongClick(position, get, item)
                    return true
                }

            })
            // 底部展开 item
            if (it.size > 2) {
                val footer = View.inflate(context, R.layout.sub_comment_footer, null)
                footer?.findViewById<TextView>(R.id.sub_footer_title)?.apply {
                    text = "更多${it.size - 2}条回复"
                }
                if (!atomicBooleanState) {
                    footer.run {
                        // A view can have only one parent, so the footer is detached from any
                        // existing parent before setFooterView adds it.
                        if (parent != null) {
                            (kotlin.runCatching { parent as ViewGroup }.onSuccess {
                                it.removeView(this)
                            }.onFailure {
                                it.printStackTrace()
                            })
                        }
                    }
                    try {
                        subReplyAdapter.setFooterView(footer)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                footer?.setOnClickListener { _ ->
                    try {
                        // The flag is stored before the adapter changes so a later rebind of this
                        // row starts fully expanded.
                        mExpandState[parentPosition] = true
                        subReplyAdapter.removeFooterView(footer)
                        subReplyAdapter.addAll(it.subList(2, it.size))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                // With two or fewer entries no footer applies; exactly two marks the row expanded,
                // while a single entry leaves the map untouched.
                try {
                    subReplyAdapter.removeAllFooterView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (it.size == 2) {
                    setItemExpandState(parentPosition, true)
                }

            }
            itemBinding.adapter = subReplyAdapter

        } ?: run {
            itemBinding.gone()
        }
    }

    /**
     * Expansion flags are positional, so they are cleared before the new items are laid out.
     */
    override fun replaceAll(items: List<PostBean.PlistBean>?) {
        resetExpandState()
        super.replaceAll(items)
    }

    /**
     * on binding view
     * @param holder
     * @param viewType
     * @param position
     * @param item
     */
    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean.PlistBean) {
        ZImageLoader.with(context)
            .load(item.realavatar)
            .circle()
            .into(holder.findImageView(R.id.comment_item_user_iv))

        // The badge shows only when individualization has a non-empty image; any exception while
        // binding it is swallowed by runCatching.
        val authorization = (holder.getViewOrNull(R.id.comment_item_authorization_iv) as ImageView?)
        runCatching {
            authorization?.apply {
                item.individualization?.img.takeIf { !it.isNullOrEmpty() }?.let {
                    visible()
                    ZImageLoader.with(context).load(item.individualization?.img).into(this)
                } ?: run {
                    gone()
                }
            }
        }

        holder.setClick(R.id.comment_item_user_iv) {

            // A non-numeric authorid becomes null before isSelf; whenever isSelf returns false,
            // the tap opens the user center with the raw authorid string.
            if (!isSelf(item.authorid?.toIntOrNull())) {
                MNavigatorHelper.navigate(
                    context,
                    "/bbs/user_center",
                    mutableMapOf("user_id" to item.authorid)
                )
            }
        }

        holder.findTextView(R.id.comment_item_username_tv).text = item.author

        val findTextView = holder.findTextView(R.id.comment_item_content_tv)
        findTextView.text = item.message?.fromHtml()?.setEmojiSpan(mContext)

        //date
        holder.findTextView(R.id.comment_item_date_tv).text =
            "${item.dbdateline?.toLongOrNull()?.format123()}  ${item.ipDistrict ?: ""}"

        holder.findTextView(R.id.comment_replies).text = item.comments.size.toString()

        val commentItemFavoursTv = holder.findTextView(R.id.comment_favours)

        runCatching {
            commentItemFavoursTv.text = item.recommend_add.toString()


            // The like button starts disabled when isLiked reports this thread and reply pid as
            // already liked.
            commentItemFavoursTv.isEnabled = !isLiked(item.tid, getItem(position).pid)

            commentItemFavoursTv.click {
                val threadId = item.tid
                // Liking needs a FragmentActivity context for ActionsImpl and a non-empty thread
                // id; otherwise the click is ignored.
                if (commentItemFavoursTv.context is FragmentActivity && !threadId.isNullOrEmpty()) {

                        ActionsImpl(commentItemFavoursTv.context as FragmentActivity).likeAction(
                            it,
                            threadId,
                            item.pid,
                            item.authorid,
                            false
                        ) { success: Boolean, code: Any? ->
                            if (success) {
                                // On success the count shows recommend_add + 1 unless the code is
                                // 903 or 31003, in which case the text stays; either way the
                                // button is disabled. The bean itself is not updated, so a rebind
                                // shows the stored count.
                                if (code as? Int != 903 && code as? Int != 31003) {

                                    commentItemFavoursTv.text = (item.recommend_add + 1).toString()

                                }
                                commentItemFavoursTv.isEnabled = false

                            }
                        }

                }
            }
        }


        // Visibility is set here as well as inside createSubComments, so both paths agree for
        // empty lists.
        val itemBinding: RecyclerView = holder.findViewById(R.id.comment_item_replies_view)
        item.comments.takeIf { !it.isNullOrEmpty() }?.let {
            itemBinding.visible()
            createSubComments(holder, item, position)
        } ?: run {
            itemBinding.gone()
        }

        //attachments
        val itemImage: RecyclerView = holder.findViewById(R.id.comment_item_multi_iv)
        item.attachments.takeIf { !it.isNullOrEmpty() }?.let {
            itemImage.visible()

            // An existing SingleImageAdapter is refilled in place; the spacing decoration is added
            // only when a new adapter is created, which keeps recycled rows from stacking extra
            // spacing.
            itemImage.adapter?.apply {

                when (this) {
                    is SingleImageAdapter -> {
                        replaceAll(it)
                    }
                    else -> {
                        itemImage.adapter = SingleImageAdapter(mContext, it!!)

                        itemImage.addItemDecoration(SpacesItemDecoration(dp2px(6)))

                    }
                }
            } ?: run {
                itemImage.adapter = SingleImageAdapter(mContext, it!!)
                itemImage.addItemDecoration(SpacesItemDecoration(dp2px(6)))

            }


        } ?: run {
            itemImage.gone()
        }

        // The row background is swapped for a pale solid color whose alpha is then animated
        // 0→122→255→122→0.
        if (highlightId == item.pid) {
            val itemView = holder.itemView
            var colors = Color.parseColor("#FEFCC0")
            val values = intArrayOf(0, 122, 255, 122, 0)
            val toNormal = Runnable { highlightId = null }
            val background = itemView.background

            itemView.setBackground(ColorDrawable(colors))

            val animatorList: MutableList<Animator> = ArrayList()
            // Five alpha values give four animators, one per consecutive pair.
            for (i in 0 until values.size - 1) {
                // one alpha animator per pair of consecutive values
                animatorList.add(
                    ObjectAnimator.ofInt(itemView.background, "alpha", values[i], values[i + 1])
                )
            }
            val animatorSet = AnimatorSet()
            // An AnimatorSet's duration applies to each child, so the four steps take 500 ms each,
            // 2 s in all.
            animatorSet.duration = 500
            // The original background is handed to the listener together with the runnable that
            // clears highlightId.
            animatorSet.addListener(HighlightAnimatorListener(itemView, background, toNormal))
            animatorSet.playSequentially(animatorList)
            animatorSet.start()
        }


    }

    fun resetExpandState() {
        // Replacing the map rather than clearing it drops every positional flag at once.
        mExpandState = HashMap()
    }

    override var isEmptyFull: Boolean
        get() = emptyFull
        set(emptyFull) {
            this.emptyFull = emptyFull
        }

    interface OnCommentClickListener {
        /**
         * subPosition is the index within the nested sub-comment list; parent is the reply that
         * owns it.
         */
        fun onClick(subPosition: Int, item: CommentBean, parent: PostBean.PlistBean)
        fun onLongClick(subPosition: Int, item: CommentBean, parent: PostBean.PlistBean)
    }

    /**
     * Called by createSubComments for two-entry lists and open to callers that need to force a
     * row's expansion.
     */
    fun setItemExpandState(position: Int, isExpand: Boolean) {
        mExpandState[position] = isExpand
    }

}
