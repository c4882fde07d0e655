/*
 * Lists posts as a ranking where each row shows its 1-based rank in a custom font next to the post
 * subject. Tapping a row navigates using the post's appurl. The rank comes from the adapter
 * position, so the order of the data list is the ranking.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R

class RankListAdapter : ZBaseAdapter<PostBean> {
    /**
     * Fixes the layout to rank_list_item by delegating to the private layout constructor.
     */
    constructor(context: Context, items: MutableList<PostBean> = mutableListOf()) : this(
        context,
        R.layout.rank_list_item, items
    )

    private constructor(context: Context, layoutResId: Int, items: MutableList<PostBean>) : super(
        context,
        layoutResId, items
    )

    private constructor(
        context: Context,
        items: MutableList<PostBean>, mulItemViewType: IMulItemViewType<PostBean>
    ) : super(context, items, mulItemViewType)

    init {
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                val item = getItem(position)
                // A missing item or appurl becomes an empty url, and the item itself is handed
                // along under the "PostBean" key.
                val aUrl = item?.appurl ?: ""
                MNavigatorHelper.navigate(mContext, aUrl, mutableMapOf("PostBean" to item))
            }
        })
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {
        if (item == null) return
        val rankNum = holder.findViewById<TextView>(R.id.rank_num_tv)
        // The font file is loaded from assets again on every bind.
        rankNum.typeface = Typeface.createFromAsset(mContext.assets, "fonts/D-DIN.otf")
        rankNum.text = "${position + 1}"
        var color = Color.parseColor("#8295C8")
        // Positions 0, 1 and 2 each get their own color, and every later rank keeps the default
        // color set just above.
        when (position) {
            0 -> {
                color = Color.parseColor("#FF382B")
            }

            1 -> {
                color = Color.parseColor("#FF9D36")
            }

            2 -> {
                color = Color.parseColor("#FFB927")
            }
        }
        rankNum.setTextColor(color)
        holder.setText(R.id.rank_title_tv, item.plist?.subject)
    }
}
