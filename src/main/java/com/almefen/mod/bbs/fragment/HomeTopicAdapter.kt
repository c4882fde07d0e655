/*
 * Binds hot-topic keywords into rows of the home_header_item2 layout. Each row shows a rounded tag
 * picture, the tag as a title whose enabled state follows the topic type, and a view-count line.
 * The count is formatted by formatUnit4CN and followed by a fixed suffix. Load-more comes from the
 * shared LoadMoreModuleHelper, as in the menu adapter.
 */
package com.almefen.mod.bbs.fragment

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.HotTopic
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.almefen.mod.bbs.adapter.LoadMoreModuleHelper

class HomeTopicAdapter @JvmOverloads constructor(
    context: Context,
    items: MutableList<HotTopic.HotKeywordsBean> = mutableListOf()
) : ZBaseAdapter<HotTopic.HotKeywordsBean>(context, R.layout.home_header_item2, items) {


    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: HotTopic.HotKeywordsBean
    ) {
        // The image is loaded with the adapter's context, and the corners are rounded with a
        // radius of 5.
        ZImageLoader.with(context)
            .load(item.tagPic)
            .imageRadius(5)
            .into(holder.findImageView(R.id.home_header_item_image))

        // findTextView is used here rather than a null-safe lookup, so this layout is expected to
        // contain the title view.
        val tvHotTopicTitle = holder.findTextView(R.id.home_header_item_text)

        tvHotTopicTitle.run {
            text = item.tag.toString()
            // Only topics of type 2 are shown in the enabled state
            isEnabled = item.tagType == 2
        }

        holder.findTextView(R.id.tv_home_hot_topic_desc).run {
            // The view count goes through formatUnit4CN before the suffix is added, so large
            // counts show in compact units rather than as raw digits.
            text = "${item.views.formatUnit4CN()}围观"
        }


    }

    /**
     * Load-more is delegated to the same shared helper that the menu adapter uses.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return LoadMoreModuleHelper.LoadMoreHelper.createLoadMoreModule(baseQuickAdapter)
    }
}
