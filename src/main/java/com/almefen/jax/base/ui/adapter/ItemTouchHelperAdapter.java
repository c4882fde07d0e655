/*
 * The callback calls onItemSelected when a drag starts, onItemMove for each step and onItemClear
 * at the end.
 */
package com.almefen.jax.base.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What an adapter does for drag sorting; SimpleItemTouchHelperCallback drives it.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemRemoved(RecyclerView.ViewHolder source);

    void onItemSelected(RecyclerView.ViewHolder source);

    /**
     * fromPosition is -1 when the item was dropped without any move.
     */
    void onItemClear(RecyclerView.ViewHolder source, int fromPosition);

    boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);
}
