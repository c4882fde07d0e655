/*
 * Abstract hook for filling a holder from an item and position.
 */
package com.almefen.jax.base.ui.adapter

abstract class ZBindDataHolder<in T> {
    abstract fun bindData(holder: ZBaseViewHolder, viewType: Int, position: Int, item: T)
}
