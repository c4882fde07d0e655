/*
 * Fills item_tag rows with a tag's name and description, and tapping a row navigates to that tag's
 * appUrl through MNavigatorHelper.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.view.View
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.TagBean

class TagAdapter @JvmOverloads constructor(context: Context, items: MutableList<TagBean> = mutableListOf()) : ZBaseAdapter<TagBean>(context, R.layout.item_tag, items) {

    init {
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                // A null appUrl is passed on as an empty string rather than null.
                MNavigatorHelper.navigate(mContext, getItem(position).appUrl.orEmpty())
            }
        })
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: TagBean) {
        holder.setText(R.id.tag_name, item.tagName)
        holder.setText(R.id.tag_description, item.tagDes)
    }
}
