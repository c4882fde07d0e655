/*
 * Binds posts into event_post_item cells: the first attachment's small image, a circular author
 * avatar, the formatted description, the author name and a like counter. Like clicks are passed
 * back through the base adapter's child-click hook together with the bound position.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.widget.TextView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.replaceAt
import com.almefen.jax.base.common.extension.replaceRN
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader

class EventPostAdapter @JvmOverloads constructor(
    context: Context,
    layoutResId: Int = R.layout.event_post_item, items: MutableList<PostBean> = mutableListOf()
) : ZBaseAdapter<PostBean>(context, layoutResId, items) {
    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {

        ZImageLoader.with(context).load(item.plist?.attachments?.firstOrNull()?.small)
            .into(holder.findImageView(R.id.event_post_image))

        ZImageLoader.with(context).load(item.plist?.realavatar).circle()
            .into(holder.findImageView(R.id.event_post_user_avatar))

        holder.findTextView(R.id.event_post_title).text =
            item.plist?.desc?.replaceRN()?.replaceAt()?.setEmojiSpan(context)?.replaceTopic(false)

        holder.findTextView(R.id.event_post_user_name).text = item.plist?.author

        val tv_like = holder.findTextView(R.id.event_post_like)
        // The like view is disabled once the post's tid/pid pair counts as liked; its count shows
        // 0 when recommend_add is missing.
        tv_like.isEnabled = !isLiked(item.plist?.tid, item.plist?.pid)
        tv_like.text = (item.plist?.recommend_add ?: 0).toString()
        tv_like.click { setOnItemChildClick(it, position) }
    }

    /**
     * Backing field for isEmptyFull, starting false; the override only stores and returns it.
     */
    private var emptyFull = false
    override var isEmptyFull: Boolean
        get() = this.emptyFull
        set(isEmptyFull) {
            emptyFull = isEmptyFull
        }
}
