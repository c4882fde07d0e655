/*
 * Binds a ranked list of daily city items. Each row shows its 1-based rank in the D-DIN font,
 * colored by position, along with the subject and a hot marker. Tapping a row navigates to the
 * item's appUrl.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.CityDailyListBean

class CityHeaderAdapter @JvmOverloads constructor(context: Context, layoutResId: Int = R.layout.rank_list_item, items: List<CityDailyListBean.CityDailyBean>? = mutableListOf()) : ZBaseAdapter<CityDailyListBean.CityDailyBean>(context, layoutResId, items) {
    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: CityDailyListBean.CityDailyBean) {
        // The font is loaded from assets on every bind.
        val mServerDin = Typeface.createFromAsset(context.assets, "fonts/D-DIN.otf")
        holder.findViewById<TextView>(R.id.rank_num_tv).also {
            it.typeface = mServerDin
            // Ranks count from one, so position 0 shows "1".
            it.text = (position + 1).toString()
            // Each of the first three ranks gets its own color, and every rank from the fourth on
            // shares one color.
            it.setTextColor(when (position) {
                0 -> Color.parseColor("#FF382B")
                1 -> Color.parseColor("#FF9D36")
                2 -> Color.parseColor("#FFB927")
                else -> Color.parseColor("#8295C8")
            })
        }

        holder.setText(R.id.rank_title_tv, item.subject)

        // The marker shows only when hotStatus is exactly the string "true"; any other value, null
        // included, hides it.
        holder.setVisibility(R.id.rank_hot_status, if (TextUtils.equals(item.hotStatus, "true")) View.VISIBLE else View.GONE)

        // The listener is replaced on each bind, so a recycled row navigates to the item bound to
        // it now.
        holder.itemView.setOnClickListener {
            MNavigatorHelper.navigate(mContext, item.appUrl)
        }

    }
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>) = super.addLoadMoreModule(adapter)
}
