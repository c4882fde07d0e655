/*
 * Reuses PostAdapter for city news. Each post's showtype is used directly as its view type, all
 * types inflate bbs_city_news_item, and a new CityNewsHolder is created to fill the row on every
 * bind.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.holder.CityNewsHolder

class CityNewsAdapter(context: Context, items: List<PostBean>? = mutableListOf()) : PostAdapter(context, items) {

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>) = super.addLoadMoreModule(adapter)

    override fun holderBindData(viewType: Int, holder: ZBaseViewHolder, position: Int, item: PostBean) {
        // The view type goes to the holder along with the row, so the holder can vary what it
        // shows by showtype.
        CityNewsHolder().bindData(holder, viewType, position, item)
    }

    override fun offerMultiItemViewType(): IMulItemViewType<PostBean> {
        return object : IMulItemViewType<PostBean> {
            override fun getItemViewType(position: Int, item: PostBean): Int {
                // showtype is returned unchanged, so any value it holds becomes a view type.
                return item.showtype
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.bbs_city_news_item
            }

        }
    }
}
