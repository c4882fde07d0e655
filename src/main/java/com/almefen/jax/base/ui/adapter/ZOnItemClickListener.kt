package com.almefen.jax.base.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * An item click listener that is told the clicked view, its view type, its data and its position.
 */
interface ZOnItemClickListener : OnItemClickListener {

    fun onItemClick(view: View, viewType: Int, data: Any, position: Int)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data.getOrNull(position) ?: return
        onItemClick(view, adapter.getItemViewType(position + adapter.headerLayoutCount), data, position)
    }
}
