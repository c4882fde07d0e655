/*
 * Adds spacing between grid tiles based on the total item count. Each tile gets only a top and a
 * right offset, and fixed position rules per count decide which tiles receive them. Counts outside
 * the listed cases get no spacing.
 */
package com.almefen.jax.base.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpannedSpaceItemDecorator(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // 按条目总数决定每格的上间距与右间距
        when (state.itemCount) {
            // For 2 or 4 items, positions 0 and 2 get right spacing and positions 2 and 3 get top
            // spacing.
            2, 4 -> {
                outRect.set(
                    0,
                    if (position > 1) spacing else 0,
                    if (position % 2 == 0) spacing else 0,
                    0
                )
            }
            // For 3 or 6 items, positions 1, 2 and 5 get no right spacing, and every position
            // above 1 gets top spacing.
            3, 6 -> {
                val list = arrayListOf(1, 2, 5)
                outRect.set(
                    0,
                    if (position > 1) spacing else 0,
                    if (list.contains(position)) 0 else spacing,
                    0
                )
            }
            // For 5 or 8 items, right spacing is dropped where position % 3 == 1, that is at 1, 4
            // and 7.
            5, 8 -> {
                outRect.set(
                    0,
                    if (position > 1) spacing else 0,
                    if (position % 3 == 1) 0 else spacing,
                    0
                )
            }
            // For 7 items, positions 1, 3 and 6 get no right spacing.
            7 -> {
                val list = arrayListOf(1, 3, 6)
                outRect.set(
                    0,
                    if (position > 1) spacing else 0,
                    if (list.contains(position)) 0 else spacing,
                    0
                )
            }
            // For 9 items, positions 3 to 8 get top spacing, and 2, 5 and 8 get no right spacing,
            // since (position + 1) % 3 == 0 there.
            9 -> {
                outRect.set(
                    0,
                    if (position > 2) spacing else 0,
                    if ((position + 1) % 3 == 0) 0 else spacing,
                    0
                )
            }
            else -> outRect.set(0, 0, 0, 0)
        }
    }
}
