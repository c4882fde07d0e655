/*
 * Binds AttentionAndFansListBean items to rows built from the simple_user_item layout, each row
 * showing the item's username and its avatar loaded from realavatar.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class UserAdapter : ZBaseAdapter<AttentionAndFansListBean> {
    @JvmOverloads
    constructor(
        context: Context, items: MutableList<AttentionAndFansListBean>? = ArrayList()
    ) : this(context, R.layout.simple_user_item, items)

    private constructor(
        context: Context,
        layoutResId: Int,
        items: MutableList<AttentionAndFansListBean>?
    ) : super(context, layoutResId, items) {
    }

    /**
     * This method is called every time an item is bound.
     */
    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: AttentionAndFansListBean
    ) {
        holder.setText(
            R.id.simple_item_username,
            item.username
        )
        // The avatar is requested again on every bind, so a recycled row asks for the image of its
        // current item.
        ZImageLoader.with(context).load(item.realavatar)
            .into(holder.findImageView(R.id.simple_item_icon))
    }

    /**
     * Supplies the load-more module for the given adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        // Gives the adapter a new BaseLoadMoreModule bound to the adapter passed in.
        return BaseLoadMoreModule(adapter)
    }
}
