/*
 * Binds menu rows in the style of a settings list. Each entry's fields decide which parts are
 * shown: icon, title, switch, tip text, red dot, more arrow and a 10dp divider. Every optional
 * view is set explicitly to visible or gone on each bind, so a reused row keeps nothing from its
 * previous entry. Switch toggles are reported through onCheckedChangeListener with the row view,
 * the entry, its position and the new state.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.user.R
import com.almefen.mod.user.bean.MyListMenuBean
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class MenuAdapter constructor(
    context: Context,
    layoutResId: Int = R.layout.item_menu,
    items: List<MyListMenuBean>? = mutableListOf()
) : ZBaseAdapter<MyListMenuBean>(context, layoutResId, items) {

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = BaseLoadMoreModule(adapter)

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: MyListMenuBean) {
        if (item.isNull()) return
        holder.run {
            // The icon is shown only when res is positive. A res of 0 or below hides it.
            if (!item.res.isNull() && item.res > 0) {
                setVisibility(R.id.menu_iv_icon, View.VISIBLE)
                setImageResource(R.id.menu_iv_icon, item.res)
            } else {
                setVisibility(R.id.menu_iv_icon, View.GONE)
            }

            if (item.title.isNullOrEmpty()) {
                setVisibility(R.id.menu_tv_title, View.GONE)
            } else {
                setVisibility(R.id.menu_tv_title, View.VISIBLE)
                setText(R.id.menu_tv_title, item.title)
            }

            // A hidden switch still has its checked state and listener set below.
            if (item.isShowSwitch) {
                setVisibility(R.id.menu_switch_set, View.VISIBLE)
            } else {
                setVisibility(R.id.menu_switch_set, View.GONE)
            }

            // The listener is removed before isChecked is set. This stops the entry's stored
            // state, restored on a reused row, from firing a change callback, so only toggles made
            // after binding reach the listener.
            findViewById<Switch>(R.id.menu_switch_set).setOnCheckedChangeListener(null)
            findViewById<Switch>(R.id.menu_switch_set).isChecked = item.isSwitchOpen
            // The item and position are captured at bind time. The item's isSwitchOpen is not
            // updated here, so the new state must be saved by the listener, or a later rebind
            // turns the switch back.
            findViewById<Switch>(R.id.menu_switch_set).setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChangeListener?.onItemCheckedChange(holder.itemView, item, position, buttonView, isChecked)
            }

            if (item.tip.isNullOrEmpty()) {
                setVisibility(R.id.menu_tv_info, View.GONE)
            } else {
                setVisibility(R.id.menu_tv_info, View.VISIBLE)
                setText(R.id.menu_tv_info, item.tip)
            }
            if (item.isShowRedDot) {
                setVisibility(R.id.menu_iv_my_red_dot, View.VISIBLE)
            } else {
                setVisibility(R.id.menu_iv_my_red_dot, View.GONE)
            }
            if (item.isShowMore) {
                setVisibility(R.id.menu_iv_my_more, View.VISIBLE)
            } else {
                setVisibility(R.id.menu_iv_my_more, View.GONE)
            }
            if (item.isShowLine10dp) {
                setVisibility(R.id.menu_line_10dp, View.VISIBLE)
            } else {
                setVisibility(R.id.menu_line_10dp, View.GONE)
            }
        }
    }

    /**
     * This is read at toggle time. When it is null, toggles are not reported.
     */
    var onCheckedChangeListener: OnItemCheckedChangeDelegate? = null

    interface OnItemCheckedChangeDelegate {
        fun onItemCheckedChange(itemView: View, item: MyListMenuBean, position: Int, buttonView: CompoundButton, isCheck: Boolean)
    }

}
