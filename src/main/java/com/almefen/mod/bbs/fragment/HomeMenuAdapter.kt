/*
 * Binds one menu entry per row: the entry's picture is loaded into the image view and its channel
 * name is put in the text view. Each row uses the home_header_item layout, and the list defaults
 * to empty when none is given. Load-more support comes from the shared LoadMoreModuleHelper rather
 * than being built here.
 */
package com.almefen.mod.bbs.fragment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.almefen.mod.bbs.adapter.LoadMoreModuleHelper

class HomeMenuAdapter @JvmOverloads constructor(
    context: Context,
    items: List<AppConfigBean.ListDataBean>? = mutableListOf()
) : ZBaseAdapter<AppConfigBean.ListDataBean>(context, R.layout.home_header_item, items) {

    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: AppConfigBean.ListDataBean
    ) {
        // getViewOrNull lets a layout without this image view skip the image step instead of
        // failing. The loader uses the view's own context.
        holder.getViewOrNull<ImageView>(R.id.home_header_item_image)?.let {
            ZImageLoader.with(it.context)
                .load(item.pic)
                .into(it)
        }

        // The text is set only when the layout has this view.
        holder.getViewOrNull<TextView>(R.id.home_header_item_text)?.let {
            it.text = item.channelName
        }
    }

    /**
     * Load-more is created by the shared helper, so paging matches the other adapters that use it.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return LoadMoreModuleHelper.LoadMoreHelper.createLoadMoreModule(baseQuickAdapter)
    }
}
