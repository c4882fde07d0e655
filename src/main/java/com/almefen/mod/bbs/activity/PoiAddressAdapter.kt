/*
 * Lists POI search results, binding each PoiBean's title and detailed address into the
 * keyword-search item layout through the base adapter's single-layout constructor.
 */
package com.almefen.mod.bbs.activity

import android.content.Context
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.zstj.map.PoiBean

class PoiAddressAdapter : ZBaseAdapter<PoiBean> {

    /**
     * Only this constructor is public, so every instance uses the keyword-search item layout;
     * omitting items starts the adapter with an empty list.
     */
    constructor(context: Context, items: List<PoiBean>? = ArrayList()) :
        this(context, com.almefen.mod.bbs.R.layout.item_poi_keyword_search, items)

    private constructor(context: Context, layoutResId: Int, items: List<PoiBean>?) :
        super(context, layoutResId, items)

    private constructor(context: Context, items: List<PoiBean>?, mulItemViewType: IMulItemViewType<PoiBean>) :
        super(context, items, mulItemViewType)

    /**
     * Called for each row with that position's PoiBean; the type argument is ignored because all
     * rows share one layout.
     */
    override fun onBind(holder: ZBaseViewHolder, type: Int, position: Int, data: PoiBean) {
        holder.setText(com.almefen.mod.bbs.R.id.tv_detail_address, data.detailAddress)
        holder.setText(com.almefen.mod.bbs.R.id.tv_address_title, data.text)
    }

}
