/*
 * Receives expand and collapse events, their clicks, and loss.
 */
package com.almefen.jax.base.ui.widget

interface Callback {
    fun onExpand()
    fun onCollapse()
    fun onExpandClick()
    fun onCollapseClick()
    fun onLoss()
}
