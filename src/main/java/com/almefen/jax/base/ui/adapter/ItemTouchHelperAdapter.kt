package com.almefen.jax.base.ui.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * What an adapter does for drag sorting; SimpleItemTouchHelperCallback drives it.
 */
interface ItemTouchHelperAdapter {

    fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean

    fun onItemRemoved(source: RecyclerView.ViewHolder)

    fun onItemSelected(source: RecyclerView.ViewHolder)

    fun onItemClear(source: RecyclerView.ViewHolder, fromPosition: Int)

    fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean
}
