/*
 * Shows a list of MyMenuItem entries in the menu_item layout, each row with an icon loaded through
 * ZImageLoader, a title and an optional red dot. Any of the three views the layout lacks is
 * skipped, not treated as an error.
 */
package com.almefen.jax.base.ui.menu

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * The constructor is private, so callers can only build it through the secondary constructor,
 * which always uses menu_item.
 */
class MenuAdapter<T : MyMenuItem> private constructor(
    context: Context,
    items: List<T>,
    layoutResId: Int
) : ZBaseAdapter<T>(context, layoutResId, items) {

    constructor(context: Context, items: List<T>) : this(context, items, R.layout.menu_item)

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: T) {
        holder.getViewOrNull<ImageView>(R.id.menu_icon)?.apply {
            ZImageLoader.with(context)
                .load(item.icon)
                .into(this)
        }
        holder.getViewOrNull<TextView>(R.id.menu_title)?.apply {
            text = item.title
        }
        // The red dot is set both ways on every bind, so a recycled row never keeps the previous
        // item's dot.
        holder.getViewOrNull<View>(R.id.menu_red_dot)?.apply {
            if (item.isRedDotVisible) visible() else gone()
        }
    }

    /**
     * Passes the call unchanged to the parent adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
}
