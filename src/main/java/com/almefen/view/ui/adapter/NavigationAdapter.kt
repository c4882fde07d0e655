/*
 * Binds navigation entries into one shared item layout, choosing how each row looks by the entry's
 * type. The multi-type hook sets the view type equal to the entry's type, and onBind uses that
 * type to switch between an icon-only row and an icon-plus-title row.
 */
package com.almefen.view.ui.adapter

import android.content.Context
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.dp
import com.almefen.view.R

class NavigationAdapter : ZBaseAdapter<ZNavigationItem> {

    private constructor(context: Context, layoutResId: Int = R.layout.custom_navigation_item, items: MutableList<ZNavigationItem> = ArrayList())
            : super(context, layoutResId, items)

    @JvmOverloads
    constructor(context: Context, items: MutableList<ZNavigationItem>? = ArrayList(), mulItemViewType: IMulItemViewType<ZNavigationItem>? = null)
            : super(context, items, mulItemViewType)

    /**
     * Both view types resolve to the same layout, so the type only changes what onBind shows and
     * how it sizes the views.
     */
    override fun offerMultiItemViewType(): IMulItemViewType<ZNavigationItem> = object : IMulItemViewType<ZNavigationItem>{
        override fun getItemViewType(position: Int, item: ZNavigationItem): Int = item.type

        override fun getLayoutId(viewType: Int): Int = R.layout.custom_navigation_item
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: ZNavigationItem) {
        // Rows are recycled across types, so the other branch sets the title visible again after
        // an IMAGE row hid it. An IMAGE entry gets a 30dp icon, while a NORMAL entry gets a 20dp
        // icon next to its title.
        if(item.type == ZNavigationItemType.IMAGE){
            holder.setImageResource(R.id.nav_item_iv, item.drawable)
                .setGone(R.id.nav_item_tv, true)
                .setLayoutParams(R.id.nav_item_iv, 30.dp, 30.dp)
        }else{
            holder.setText(R.id.nav_item_tv, item.title)
                .setVisible(R.id.nav_item_tv, true)
                .setImageResource(R.id.nav_item_iv, item.drawable)
                .setLayoutParams(R.id.nav_item_iv, 20.dp, 20.dp)
        }
    }
}
