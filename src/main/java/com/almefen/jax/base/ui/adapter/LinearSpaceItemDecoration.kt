/*
 * getItemOffsets reserves mHeight px below each row, and onDraw paints the divider into that gap.
 * Both ask hasDivider, so the space and the paint always match. The setters return this, so they
 * can be chained.
 */
package com.almefen.jax.base.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of a given colour and height below each row of a vertical list. setNoShowDivider
 * leaves out the dividers of the first [headCount] and the last [footCount] rows.
 */
class LinearSpaceItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mHeight = 1
    private var mHeadCount = 0
    private var mFootCount = 0

    init {
        // Colour 0 is fully transparent, so until setParam is called the gap stays blank.
        mPaint.color = 0
    }

    fun setParam(@ColorRes colorRes: Int, height: Int): LinearSpaceItemDecoration {
        mPaint.color = ContextCompat.getColor(context, colorRes)
        mHeight = height
        return this
    }

    fun setNoShowDivider(headCount: Int, footCount: Int): LinearSpaceItemDecoration {
        mHeadCount = headCount
        mFootCount = footCount
        return this
    }

    private fun hasDivider(position: Int, itemCount: Int): Boolean {
        // With 10 items, headCount 1 and footCount 2, positions 1 to 7 get a divider.
        return position >= mHeadCount && position < itemCount - mFootCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position (-1, e.g. while being removed) gets no space.
        outRect.set(0, 0, 0, if (position >= 0 && hasDivider(position, state.itemCount)) mHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        // The divider spans the list's width inside its horizontal padding.
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || !hasDivider(position, state.itemCount)) continue
            // The divider starts below the child's bottom margin, where the reserved offset
            // begins.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left, top.toFloat(), right, (top + mHeight).toFloat(), mPaint)
        }
    }
}
