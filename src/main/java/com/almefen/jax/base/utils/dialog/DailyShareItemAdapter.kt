/*
 * Grid adapter for daily-share entries that binds each BottomBean's name to the menu title and its
 * image resource to the menu icon, using the layout passed in.
 */
package com.almefen.jax.base.utils.dialog

import android.content.Context
import com.almefen.jax.base.R
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder

class DailyShareItemAdapter(
    list: MutableList<BottomBean>?,
    context: Context,
    layoutId: Int
): ZBaseAdapter<BottomBean>(context, layoutId, list) {
    override fun onBind(
        holder: ZBaseViewHolder,
        type: Int,
        position: Int,
        item: BottomBean
    ) {
        holder.setText(R.id.menu_title, item.name)
        holder.setImageResource(R.id.menu_icon, item.res)
    }
}
