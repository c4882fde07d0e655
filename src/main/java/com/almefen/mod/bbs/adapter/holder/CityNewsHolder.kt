/*
 * Fills a city-news row from the post's plist, with the subject as title and the first
 * attachment's small image.
 */
package com.almefen.mod.bbs.adapter.holder

import android.widget.TextView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.ZBindDataHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader

class CityNewsHolder : ZBindDataHolder<PostBean>() {
    override fun bindData(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: PostBean
    ) {
        // getViewOrNull skips layouts without the title view, and a null plist sets the text to
        // null.
        holder.getViewOrNull<TextView>(R.id.city_news_title)?.text = item.plist?.subject
        // With no plist or no attachments, the image load is skipped.
        item.plist?.attachments?.firstOrNull()?.let { attachMent ->
            ZImageLoader.with(holder.itemView.context).load(attachMent.small).into(holder.findImageView(R.id.city_news_image))
        }
    }
}
