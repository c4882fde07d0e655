/*
 * Turns a tap in a DailyShareItemAdapter into a callback with the tapped BottomBean and its
 * adapter position; nothing happens when no callback is set.
 */
package com.almefen.jax.base.utils.dialog

import android.view.View
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter

class DailyShareItemClickDelegate(
    private val shareAdapter: DailyShareItemAdapter,
    private val onItemClickDelegate: ((BottomBean, Int) -> Unit)?
): ZBaseAdapter.OnItemClickDelegate {
    override fun onItemClick(v: View, type: Int, position: Int) {
        val item = shareAdapter.getItem(position)
        onItemClickDelegate?.invoke(item, position)
    }
}
