package com.almefen.jax.base.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.ui.adapter.layoutmanager.InvalidMaxSpansException

/**
 * A grid of [columns] equal columns in which each item covers the cells its SpanInfo gives
 * (columns wide, rows high). Items are placed in order, each in the first free spot from the
 * top left. A cell is [cellAspectRatio] times as wide as it is high. The grid does not scroll:
 * it is as high as its rows (it sits inside list rows).
 */
class SpannedGridLayoutManager(
    private val spanLookup: GridSpanLookup,
    private val columns: Int,
    private val cellAspectRatio: Float
) : RecyclerView.LayoutManager() {

    interface GridSpanLookup {
        fun getSpanInfo(position: Int): SpanInfo
    }

    class SpanInfo(val columnSpan: Int, val rowSpan: Int)

    init {
        if (columns < 1) throw InvalidMaxSpansException(columns)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0) return
        val cellWidth = (width - paddingLeft - paddingRight) / columns
        val cellHeight = if (cellAspectRatio > 0) (cellWidth / cellAspectRatio).toInt() else cellWidth
        // taken[row][column], grown as rows are needed
        val taken = ArrayList<BooleanArray>()
        val insets = Rect()
        for (position in 0 until state.itemCount) {
            val info = spanLookup.getSpanInfo(position)
            val colSpan = info.columnSpan.coerceIn(1, columns)
            val rowSpan = info.rowSpan.coerceAtLeast(1)
            var row = 0
            var col = 0
            search@ while (true) {
                for (c in 0..columns - colSpan) {
                    if (fits(taken, row, c, colSpan, rowSpan)) {
                        col = c
                        break@search
                    }
                }
                row++
            }
            for (r in row until row + rowSpan) {
                while (taken.size <= r) taken.add(BooleanArray(columns))
                for (c in col until col + colSpan) taken[r][c] = true
            }
            val view = recycler.getViewForPosition(position)
            addView(view)
            calculateItemDecorationsForChild(view, insets)
            val w = colSpan * cellWidth
            val h = rowSpan * cellHeight
            view.measure(
                View.MeasureSpec.makeMeasureSpec((w - insets.left - insets.right).coerceAtLeast(0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((h - insets.top - insets.bottom).coerceAtLeast(0), View.MeasureSpec.EXACTLY)
            )
            val left = paddingLeft + col * cellWidth
            val top = paddingTop + row * cellHeight
            layoutDecorated(view, left, top, left + w, top + h)
        }
    }

    private fun fits(taken: List<BooleanArray>, row: Int, col: Int, colSpan: Int, rowSpan: Int): Boolean {
        for (r in row until row + rowSpan) {
            if (r >= taken.size) return true
            for (c in col until col + colSpan) if (taken[r][c]) return false
        }
        return true
    }
}
