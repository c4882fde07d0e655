/*
 * Banner that stops its parent from intercepting touches while a gesture is mostly horizontal and
 * the inner pager can still scroll sideways. onInterceptTouchEvent records the down point and
 * classifies each move or up by its angle against SLIDE_ANGLE. The result is kept in
 * mIsSlideHorizontally across events. The canScroll overrides forward to viewPager, so the check
 * reflects the pager's room to scroll rather than the banner's.
 */
package com.almefen.jax.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import cn.bingoogolapple.bgabanner.BGABanner
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.round
import kotlin.math.sqrt

/**
 * Threshold in degrees: a gesture steeper than this counts as vertical, and a flatter one counts
 * as horizontal.
 */
private const val SLIDE_ANGLE = 45f

@SuppressWarnings("unused")
class NestedScrollableBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BGABanner(context, attrs, defStyleAttr) {
    /**
     * Kept between events; a gesture at exactly 45 degrees, or one with no movement, leaves the
     * previous value in place.
     */
    private var mIsSlideHorizontally = false
    private var downX = 0f
    private var downY = 0f

    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (viewPager != null) {
            viewPager.canScrollHorizontally(direction)
        } else {
            super.canScrollHorizontally(direction)
        }
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return if (viewPager != null) {
            viewPager.canScrollVertically(direction)
        } else {
            super.canScrollVertically(direction)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val dx = abs(moveX - downX)
                val dy = abs(moveY - downY)
                // With no movement c is 0, both angles come out NaN, and every comparison below is
                // false, so no branch runs.
                val c = sqrt((dy * dy + dx * dx).toDouble())

                //求夹角
                val a = round((asin(dy / c) / Math.PI * 180).toFloat())
                val b = round((asin(dx / c) / Math.PI * 180).toFloat())

                // a is the angle from the horizontal and b the angle from the vertical. For
                // example, dx 30 and dy 40 give a ≈ 53 and b ≈ 37, so the gesture counts as
                // vertical.
                val isTopSlide = a > SLIDE_ANGLE
                val isLeftSlide = b > SLIDE_ANGLE

                val isSlideUp = moveY < downY && isTopSlide
                val isSlideDown = moveY > downY && isTopSlide
                val isSlideLeft = moveX < downX && isLeftSlide
                val isSlideRight = moveX > downX && isLeftSlide
                when {
                    isSlideUp -> {
                        mIsSlideHorizontally = false
                    }
                    isSlideDown -> {
                        mIsSlideHorizontally = false
                    }
                    isSlideLeft -> {
                        mIsSlideHorizontally = true
                    }
                    isSlideRight -> {
                        mIsSlideHorizontally = true
                    }
                }
            }
        }
        // The request is sent on every event, including down, so the parent is released again once
        // the gesture turns vertical or the pager can no longer scroll.
        val canScroll = canScrollHorizontally(-1) || canScrollHorizontally(1)
        parent.requestDisallowInterceptTouchEvent(canScroll && mIsSlideHorizontally)
        return super.onInterceptTouchEvent(ev)
    }
}
