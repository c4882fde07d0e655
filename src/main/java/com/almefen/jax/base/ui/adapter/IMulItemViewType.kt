package com.almefen.jax.base.ui.adapter

import androidx.annotation.LayoutRes

/**
 * Maps each item to a view type, then maps each view type to a layout.
 */
interface IMulItemViewType<T> {

    /**
     * 根据数据类型获得 getLayoutId
     * @param viewType
     * @return
     */
    @LayoutRes
    fun getLayoutId(viewType: Int): Int

    /**
     * 根据下标和数据获得 getItemViewType
     * @param position
     * @param item
     * @return
     */
    fun getItemViewType(position: Int, item: T): Int
}
