package com.almefen.jax.base.ui.adapter

/**
 * Each header and footer is given by a single Int id.
 */
interface IViewProvider {

    /**
     * add footer
     */
    fun addFooterView(id: Int)
    /**
     * add header
     */
    fun addHeaderView(id: Int)
}
