/*
 * Binds one PostBean into a forum list row. The isad and iswx flags decide which header, footer
 * and ad-close views show; the signature, location, author, gender and avatar views are then
 * filled. Attachments go either to an inline video player or to a spanned image grid, and the row
 * ends with the first popular comment and the view count. The adapter is reached through a weak
 * reference, which is used to remove an ad row and to open a post's detail. Each visibility is set
 * in both branches because RecyclerView reuses holders across items.
 */
package com.almefen.mod.bbs.adapter.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.video.ItemVideoPlayer
import com.almefen.jax.base.ui.adapter.SpannedGridLayoutManager
import com.almefen.jax.base.ui.adapter.SpannedSpaceItemDecorator
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.ZBindDataHolder
import com.almefen.jax.base.utils.format123
import com.almefen.jax.base.utils.dp2px
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.DefaultGridSpanLookup
import com.almefen.mod.bbs.adapter.MultiImageAdapter
import com.almefen.mod.bbs.adapter.PostAdapter
import com.dalmevik.fast.imageloader.ZImageLoader
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * showDatetime decides whether the post date may fill the signature slot when there is no
 * personalised title and no usable authentication text.
 */
class NormalHolder(var showDatetime: Boolean = true) : ZBindDataHolder<PostBean>() {
    /**
     * A weak reference does not keep the adapter reachable. While it is unset or cleared, ad
     * removal and detail navigation from this row do nothing.
     */
    var mAdapter: WeakReference<PostAdapter>? = null
    var currentTopic: TopicBean? = null

    @Synchronized
    override fun bindData(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {
        // Ad rows hide both the header and the footer and show the close button instead. Rows with
        // iswx == 1 hide only the header.
        holder.setGone(R.id.list_item_header, item.isad == 1 || item.iswx == 1)
        holder.setGone(R.id.bbs_item_footer_view, item.isad == 1)
        holder.setGone(R.id.bottom_ad_close, item.isad != 1)
        holder.setClick(R.id.bottom_ad_close, action = View.OnClickListener {
            // This removes the row at the position captured when it was bound.
            mAdapter?.get()?.removeAt(position)
        })
        val textSignature = holder.getViewOrNull(R.id.bbs_item_signature) as TextView?
        val content: CharSequence? = when {
            !item.plist?.individualization?.title.isNullOrEmpty() -> item.plist?.individualization?.title
            !item.plist?.authenticate?.information.isNullOrEmpty() && item.plist?.authenticate?.information != "认证信息：" -> item.plist?.authenticate?.information
            showDatetime -> item.plist?.dbdateline?.toLong()?.format123("yy-MM-dd HH:mm")?.toString()
            else -> null
        }
        // The text is cleared when the view is hidden, so a reused row never keeps the previous
        // post's signature.
        if (content.isNullOrEmpty()) {
            textSignature?.gone()
            textSignature?.text = ""
        } else {
            textSignature?.visible()
            textSignature?.text = content
        }
        (holder.getViewOrNull(R.id.bbs_item_avatar_rect) as ImageView?)?.let {
            // The authentication badge image shows only when its URL is non-empty.
            val auth = item.plist?.authenticate?.img
            if (auth.isNullOrEmpty()) {
                it.gone()
            } else {
                it.visible()
                ZImageLoader.with(it.context).load(auth).into(it)
            }
        }
        (holder.getViewOrNull(R.id.bbs_item_location) as TextView?)?.let {
            val address = item.plist?.address
            val isMessage = item.iswx == 1
            // Rows with iswx == 1 hide the location even when an address exists. The click
            // listener is attached either way and passes both address and coordinate to the map
            // route.
            if (isMessage || address.isNullOrEmpty()) {
                it.gone()
            } else {
                it.visible()
                it.text = address
            }
            it.click { v ->
                MNavigatorHelper.navigate(v.context, "/bbs/map",
                    mutableMapOf("address" to item.plist?.address,"coordinate" to item.plist?.coordinate)
                )
            }
        }
        holder.setText(R.id.bbs_item_username, item.plist?.author?.toString() ?: "")
        (holder.getViewOrNull(R.id.bbs_item_gender) as ImageView?)?.let { v ->
            when (item.plist?.gender) {
                "1" -> {
                    v.isEnabled = false
                    v.isSelected = false
                }
                "2" -> {
                    v.isEnabled = false
                    v.isSelected = true
                }
                else -> {
                    v.isEnabled = true
                    v.isSelected = false
                }
            }
        }
        (holder.getViewOrNull(R.id.bbs_item_portrait) as ImageView?)?.let {
            ZImageLoader.with(holder.itemView.context).load(item.plist?.realavatar).centerCrop().circle()
                .into(it)
        }
        // The cast is non-null, so every layout bound here must contain the media view, or binding
        // throws.
        val frame = holder.findViewById(R.id.bbs_item_media_view) as ViewGroup
        if (item.plist?.attachments.isNullOrEmpty()) {
            frame.gone()
        } else {
            frame.visible()
            // Video mode needs both a video URL and showtype 16. Otherwise the attachments render
            // as images even if a video URL is present.
            val isVideoMode = !item.plist?.video.isNullOrEmpty() && item.showtype == 16
            val videoView = holder.getViewOrNull(R.id.zj_video_id) as ItemVideoPlayer?
            val imageList = holder.getViewOrNull(R.id.bbs_item_image_recycler) as RecyclerView?
            val videoModel = item.plist?.attachments!!.first()
            if (isVideoMode) {
                imageList?.gone()
                videoView?.apply {
                    visible()
                    onViewClickListener = View.OnClickListener {
                        val v = mAdapter?.get()
                        v?.navigateDetail(item)
                    }
                    (layoutParams as? ConstraintLayout.LayoutParams)?.run {
                        // 宽高比修正
                        if (videoModel.width > videoModel.height) {
                            // For example, a landscape 1920x1080 attachment gets full width at
                            // 16:9.
                            matchConstraintPercentWidth = 1.0f
                            dimensionRatio = "16:9"
                        } else {
                            matchConstraintPercentWidth = 0.7f
                            // Portrait or square videos take 70% width, with height capped at 1.5
                            // times the width. For example, 720x1600 becomes "720:1080", while
                            // 720x900 stays "720:900".
                            dimensionRatio = "${videoModel.width}:${min(videoModel.height, (videoModel.width * 1.5f).toInt())}"
                        }
                    }
                    ZImageLoader.with(holder.itemView.context).load(videoModel.small).into(posterImageView)
                    Jzvd.setVideoImageDisplayType(2)
                    positionInList = position
                    setUp(item.plist?.video, "")
                }
            } else {
                imageList?.visible()
                videoView?.gone()
                val newList = mutableListOf<PostBean.AttachmentsBean>()
                // view types 25 and 29 show only the first attachment
                if (viewType == 25 || viewType == 29) {
                    item.plist?.attachments?.let {
                        newList.add(it.first())
                    }
                } else {
                    item.plist?.attachments?.let {
                        newList.addAll(it)
                    }
                }
                // The grid is divided into 12 span units. DefaultGridSpanLookup receives the post,
                // the image count and this span count to size each cell.
                val spanCount = 12
                val columnCount = newList.size
                if (imageList != null) {
                    // runCatching swallows any exception thrown while configuring the grid, so a
                    // failure leaves the image list as it was.
                    runCatching {
                        imageList.layoutManager = SpannedGridLayoutManager(
                            DefaultGridSpanLookup(item,columnCount,spanCount),
                            spanCount,
                            1f
                        )
                        // An existing MultiImageAdapter is reused by replacing its items. Only
                        // when none is attached is a new one created and configured. The
                        // decoration-count check stops spacing decorations from stacking on reused
                        // lists.
                        val adapter = (imageList.adapter as? MultiImageAdapter)?.apply { this.replaceAll(newList) }
                            ?: MultiImageAdapter(holder.itemView.context,items = newList).also {
                                it.onAttachedToRecyclerView(imageList)
                                imageList.adapter = it
                                imageList.setHasFixedSize(true)
                                imageList.isNestedScrollingEnabled = false
                                if (imageList.itemDecorationCount == 0) {
                                    val spaceWidth = dp2px(4)
                                    imageList.addItemDecoration(
                                        SpannedSpaceItemDecorator(
                                            spaceWidth
                                        )
                                    )
                                }
                            }
                        // The delegate is reassigned on every bind so that clicks use the current
                        // item and newList. The inner position parameter shadows the row position
                        // and is the tapped image index.
                        adapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                                when {
                                    // Message, web and ad rows open the post detail rather than
                                    // the image previewer.
                                    item.iswx == 1 || item.isweb == 1 || item.isad == 1 -> {
                                        mAdapter?.get()?.navigateDetail(item)
                                    }
                                    else -> {
                                        adapter.goToPreview(newList, position)
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
        holder.getViewOrNull<View>(R.id.item_reply_view)?.let {v->
            val commentList = item.popular_comment
            v.click {
                // The first comment's pid is passed to navigateDetail along with the post.
                mAdapter?.get()?.navigateDetail(item, pid = commentList.first().pid)
            }
            if (commentList.isEmpty()) {
                v.gone()
            } else {
                v.visible()
                commentList.firstOrNull()?.let {
                    v.findViewById<TextView>(R.id.reply_username)?.text = it.author
                    v.findViewById<ImageView>(R.id.reply_image)?.let { image ->
                        ZImageLoader.with(image.context).load(it.realavatar).centerCrop().circle()
                            .into(image)
                    }
                    v.findViewById<ImageView>(R.id.reply_image)?.click {  view ->
                        if (isSelf(it.authorid?.toIntOrNull())) return@click
                        MNavigatorHelper.navigate(view.context, "/bbs/user_center", mutableMapOf("user_id" to it.authorid))
                    }
                    v.findViewById<TextView>(R.id.reply_content)?.apply {
                        // Reply text is limited to three lines with a trailing ellipsis, and the
                        // message goes through setEmojiSpan for display.
                        maxLines = 3
                        ellipsize = TextUtils.TruncateAt.END
                        text = it.message?.setEmojiSpan(this.context)
                    }
                    v.findViewById<TextView>(R.id.reply_favour)?.let { favour ->
                        favour.text = it.recommend_add.formatUnit4CN()
                        // The like counter is disabled when isLiked returns true for this
                        // comment's tid and pid.
                        favour.isEnabled = isLiked(it.tid,it.pid).not()
                    }
                }
            }
        }
        // A view count of zero or less shows empty text instead of a formatted number.
        holder.setText(R.id.item_footer_views, if (item.views > 0) item.views.formatUnit4CN() else "")
    }
}
